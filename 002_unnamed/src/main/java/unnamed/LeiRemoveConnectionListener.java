/*
 * Starts removing the selected connection by showing a confirm dialog. Its answer is handed to a
 * RemoveConfirmListener, which continues the removal chain.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeiRemoveConnectionListener implements ActionListener {
	final LeiConnectionsPanel panel;
	
	LeiRemoveConnectionListener(final LeiConnectionsPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		String message = ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_DELETE");
		// The listener goes on the object that showConfirmDialog returns, so the removal waits for
		// the user's answer.
		panel.owner.getTool().showConfirmDialog(message).addPropertyChangeListener(new RemoveConfirmListener(this));
	}
}
