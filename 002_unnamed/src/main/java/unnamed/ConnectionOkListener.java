/*
 * Sends the OK button's action to the connection dialog's confirm(), which asks for confirmation
 * and then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionOkListener implements ActionListener {
    final ConnectionEditDialog dialog;

    ConnectionOkListener(ConnectionEditDialog panel) {
        dialog = panel;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
