/*
 * Handles OK in the options dialog by committing pending changes first and only then disposing the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener2 implements ActionListener {
    final OptionsDialog dialog;

    OkButtonListener2(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.commit();
        dialog.dispose();
    }
}
