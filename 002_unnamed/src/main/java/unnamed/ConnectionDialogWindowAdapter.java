/*
 * Treats closing the connection dialog's window like pressing Cancel, so the owner frame is
 * re-enabled and brought to the front.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConnectionDialogWindowAdapter extends WindowAdapter {
    final ConnectionEditDialog dialog;

    ConnectionDialogWindowAdapter(ConnectionEditDialog panel) {
        dialog = panel;
    }

    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
