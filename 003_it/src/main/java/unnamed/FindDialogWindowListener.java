/*
 * Window listener that treats closing the find dialog window the same as cancelling it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindDialogWindowListener extends WindowAdapter {
private final FindDialog2 dialog;

FindDialogWindowListener(FindDialog2 dialog) {
    this.dialog = dialog;
}
    public void windowClosing(WindowEvent evt) {
        dialog.cancel();
    }
}
