/*
 * Sends the Cancel button's action to the connection dialog's cancel(), which hides and disposes
 * it and re-enables the owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionCancelListener implements ActionListener {
    final ConnectionEditDialog dialog;

    ConnectionCancelListener(ConnectionEditDialog panel) {
        dialog = panel;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
