/*
 * Sets the dialog title to the given text; MessageDialog.setHeader runs it on the event thread.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Sets header text
 *
 *
 */
class SetHeaderTask implements Runnable {

	final String header;
	final MessageDialog dialog;

	SetHeaderTask(MessageDialog dialog, String header) {
		this.dialog = dialog;
		this.header = header;
	}

	@Override
	public void run() {
		dialog.setTitle(header);
	}
}
