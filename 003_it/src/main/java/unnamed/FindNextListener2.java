/*
 * Action listener that forwards each button press to the find dialog's findNext method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener2 implements ActionListener{
private final FindDialog2 dialog;

FindNextListener2(FindDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.findNext();
    }    
}
