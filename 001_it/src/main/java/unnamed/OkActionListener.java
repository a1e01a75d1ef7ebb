package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to GroupDialog.confirm().
 */
class OkActionListener implements ActionListener {
    
    final GroupDialog dialog;

    OkActionListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
