/*
 * Closes the owner's dialog when the Close button of a TransferSelectionPanel is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener3 implements ActionListener {

    final TransferSelectionPanel panel;

    CloseActionListener3(TransferSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.owner.closeDialog();
    }
}
