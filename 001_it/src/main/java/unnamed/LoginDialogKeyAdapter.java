/*
 * Key listener for the connection dialog that turns a press of Enter into a button click, so the
 * dialog can be confirmed from the keyboard.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

class LoginDialogKeyAdapter extends KeyAdapter {
    final DsConnDialog loginDialog;

    LoginDialogKeyAdapter(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.awt.event.KeyAdapter, java.awt.event.KeyListener
    public void keyPressed(KeyEvent keyEvent) {
        // Enter key
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            // A button that receives Enter clicks itself, and a combo box clicks the dialog's OK
            // button instead. Enter on any other source is ignored, as is every other key.
            if (keyEvent.getSource() instanceof JButton) {
                ((JButton) keyEvent.getSource()).doClick();
            } else if (keyEvent.getSource() instanceof JComboBox) {
                this.loginDialog.okButton.doClick();
            }
        }
    }
}
