/*
 * Action listener that, when its button fires, tells the given find dialog to cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindCancelListener2 implements ActionListener{
private final FindDialog2 dialog;

FindCancelListener2(FindDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.cancel();
    }
}
