/*
 * Rechecks the dialog's defSrvComboBox on every item selection or deselection and enables okButton
 * only while something is selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OkButtonStateListener implements ItemListener {
    final MemberContextDialog dialog;

    OkButtonStateListener(MemberContextDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent evt) {
        // A null selection, for example after the last item is deselected or the list is emptied,
        // disables the button.
        if (this.dialog.defSrvComboBox.getSelectedItem() == null) {
            this.dialog.okButton.setEnabled(false);
        } else {
            this.dialog.okButton.setEnabled(true);
        }

    }
}
