/*
 * Releases the dialog's detail pane, table and row model on the event thread; each is nulled once
 * released, so a repeat run skips it.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Destroy dialog
 *
 *
 */
class DestroyTask implements Runnable {

	final MessageDialog dialog;

	DestroyTask(MessageDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void run() {
		if (dialog.messagesArea != null) {
			dialog.messagesArea.removeAll();
			dialog.messagesArea = null;
		}

		// The table goes first, while dialog.table is still set, because MessageTable.destroy
		// removes its listeners through that field.
		if (dialog.table != null) {
			dialog.table.destroy();
			dialog.table = null;
		}

		if (dialog.dataModel != null) {
			dialog.dataModel.destroy();
			dialog.dataModel = null;
		}
	}
}
