package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The instrument group dialog's text field: every change of the text enables or disables OK.
 */
class InstrumentGroupTextListener implements DocumentListener {
    final InstrumentGroupDialog dialog;

    InstrumentGroupTextListener(InstrumentGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void insertUpdate(DocumentEvent e) {
        dialog.updateOkState();
    }

    public void removeUpdate(DocumentEvent e) {
        dialog.updateOkState();
    }

    public void changedUpdate(DocumentEvent e) {
        dialog.updateOkState();
    }
}
