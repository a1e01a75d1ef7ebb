/*
 * Turns each action event into a call that opens the detail dialog of the activity panel passed at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final  TransactionActivityPanel2 panel;

    RefreshActionListener(TransactionActivityPanel2 param) {
        panel = param;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.showDetailDialog();
    }
}
