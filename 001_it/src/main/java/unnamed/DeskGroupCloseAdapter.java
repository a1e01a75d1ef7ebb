/*
 * Window adapter that handles only the closing request, passing it to the dialog's close(); other
 * window events do nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DeskGroupCloseAdapter extends WindowAdapter {

    final DeskGroupDialog dialog;

    DeskGroupCloseAdapter(DeskGroupDialog groupDialog) {
        this.dialog = groupDialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
