/*
 * Shows or hides the dialog on the event thread and, on hide only, fires the close event
 * afterward.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Visibility task
 *
 *
 */
class SetVisibleTask implements Runnable {

	final boolean visible;
	final MessageDialog dialog;

	SetVisibleTask(MessageDialog dialog, boolean visible) {
		this.dialog = dialog;
		this.visible = visible;
	}

	@Override
	public void run() {
		// Goes around the overridden setVisible, which would only create another task.
		dialog.superSetVisible(visible);
		if (!visible) {
			dialog.fireEvent(MessageDialog.CLOSE_EVENT);
		}
	}
}
