/*
 * Clear button action: it empties the alert table and the detail pane, then tells dialog listeners
 * through onClear.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear messages listener
 *
 *
 */
class ClearListener implements ActionListener {

	final MessageDialog dialog;

	ClearListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dataModel.clearRows();
		dialog.messagesArea.setText(null);
		dialog.fireEvent(MessageDialog.CLEAR_EVENT);
	}
}
