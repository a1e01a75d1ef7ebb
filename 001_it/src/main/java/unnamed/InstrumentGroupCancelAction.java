package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument group dialog's Cancel: closes the dialog.
 */
class InstrumentGroupCancelAction implements ActionListener {
    final InstrumentGroupDialog dialog;

    InstrumentGroupCancelAction(InstrumentGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog();
    }
}
