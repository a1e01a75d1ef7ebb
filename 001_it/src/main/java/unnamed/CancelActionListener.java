package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to GroupDialog.cancel().
 */
class CancelActionListener implements ActionListener {

    final GroupDialog dialog;

    CancelActionListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
