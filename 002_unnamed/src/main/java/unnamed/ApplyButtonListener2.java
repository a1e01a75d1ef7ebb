/*
 * Applies the options dialog's pending changes when its Apply button fires, and leaves the dialog
 * open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener2 implements ActionListener {
    final OptionsDialog dialog;

    ApplyButtonListener2(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.commit();
    }
}
