/*
 * Starts connection removal from the popup menu by showing a delete confirm dialog and hooking
 * RemoveConfirmListener2 to it; nothing is removed until the chained dialogs are answered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the delete connection menu item.
 *
 */
class RemoveConnectionListener2 implements ActionListener {

    final ConnectionsPanel2 panel;

    RemoveConnectionListener2(ConnectionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(panel.toolId,
                    "CONFIRM_DIALOG_DELETE"))
            .addPropertyChangeListener(new RemoveConfirmListener2(this));
    }

}
