/*
 * Listener on the connection dialog's option pane. When the user confirms, it stores the entered
 * market connection settings in the owner's tool, and it closes the dialog after any answer.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class LoginDialogPropertyListener implements PropertyChangeListener {
    final DsConnDialog loginDialog;

    LoginDialogPropertyListener(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Option 0 is the confirming choice of the option pane
        if (propertyChangeEvent.getPropertyName().equals("value") && propertyChangeEvent.getNewValue() != null && propertyChangeEvent.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            // An unanswered pane holds UNINITIALIZED_VALUE, which is filtered out above along with
            // null. Any other value must be an Integer or the cast fails.
            if (((Integer) propertyChangeEvent.getNewValue()).intValue() == 0) {
                // Passes the market id, the connection id, the selected server, and the user and
                // password field texts as they stand at the moment of the answer.
                this.loginDialog.owner.getTool().setDsMarketConnection(this.loginDialog.market.getId(), this.loginDialog.conn.getId(), (String) this.loginDialog.defSrvComboBox.getSelectedItem(), this.loginDialog.mktUserTextField.getText(), this.loginDialog.pwdTextField.getText());
            }
            // the question took the frame: any answer gives it back
            this.loginDialog.closeDialog();
        }
    }
}
