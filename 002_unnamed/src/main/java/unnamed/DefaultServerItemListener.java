/*
 * Keeps the connection dialog's OK button enabled only while the combo box has a selected service,
 * the same test buildUi makes at startup.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefaultServerItemListener implements ItemListener {
    final ConnectionEditDialog dialog;

    DefaultServerItemListener(ConnectionEditDialog panel) {
        dialog = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if(dialog.defSrvComboBox.getSelectedItem() == null)
            dialog.okButton.setEnabled(false);
        else
            dialog.okButton.setEnabled(true);
    }
}
