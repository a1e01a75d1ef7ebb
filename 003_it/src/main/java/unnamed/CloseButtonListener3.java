/*
 * Disposes the portfolio dialog when its close button is pressed, without adding any positions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener3 implements ActionListener {

    final PortfolioDialog2 dialog;

    CloseButtonListener3(PortfolioDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
