/*
 * Closes the options dialog on Cancel by disposing it, without committing pending changes first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener3 implements ActionListener {
    final OptionsDialog dialog;

    CancelButtonListener3(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
