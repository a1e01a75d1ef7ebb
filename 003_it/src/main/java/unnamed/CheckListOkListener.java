package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the popup and passes the search text or the selection to the callback
 */
class CheckListOkListener implements ActionListener {
    final CheckListPopup dialog;

    CheckListOkListener(CheckListPopup dialog0) {
        dialog = dialog0;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The popup is hidden before the callback runs, so the callback always sees it closed.
        dialog.hide();
        if (dialog.callback != null) {
            // Non-empty search text takes precedence over the check list; the flag tells the
            // callback which source was used.
            if (dialog.searchField.getText().isEmpty()) {
                dialog.callback.submit(dialog.getSelectionText(), false);
            } else {
                dialog.callback.submit(dialog.searchField.getText(), true);
            }
        }
    }
}
