/*
 * Closes the owning dialog when the form's cancel button is pressed; nothing entered in the panel
 * is submitted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {
    final GiveUpEntryPanel panel;

    CancelActionListener2(GiveUpEntryPanel aPanel) {
        panel = aPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.owner.closeDialog();
    }
}
