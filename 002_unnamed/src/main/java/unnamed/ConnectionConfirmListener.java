/*
 * Listens to the reminder dialog shown by the connection dialog's confirm(), and saves the
 * connection settings through the owner's tool when the chosen value is the integer 0.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConnectionConfirmListener implements PropertyChangeListener {
    final ConnectionEditDialog dialog;

    ConnectionConfirmListener(ConnectionEditDialog panel) {
        this.dialog = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Null and UNINITIALIZED_VALUE are filtered out first because neither is an Integer, and
        // the cast would otherwise throw.
        if(e.getPropertyName().equals("value") && e.getNewValue() != null && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE && ((Integer)e.getNewValue()).intValue() == 0) {
            dialog.owner.getTool().setDSMarketConnection(dialog.market.getId(), dialog.conn.getId(), (String) dialog.defSrvComboBox.getSelectedItem(), dialog.mktUserTextField.getText(), dialog.pwdTextField.getText());
        }
    }
}
