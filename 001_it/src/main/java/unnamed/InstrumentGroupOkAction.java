package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument group dialog's OK: hands the entered group to the no global cancellation dialog.
 */
class InstrumentGroupOkAction implements ActionListener {
    final InstrumentGroupDialog dialog;

    InstrumentGroupOkAction(InstrumentGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.submit();
    }
}
