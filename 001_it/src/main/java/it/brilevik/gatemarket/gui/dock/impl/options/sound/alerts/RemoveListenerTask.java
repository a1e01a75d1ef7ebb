/*
 * Unregisters a dialog listener; MessageDialog.removeListener runs it on the event thread, and an
 * unknown listener changes nothing.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Remove a listener
 *
 *
 */
class RemoveListenerTask implements Runnable {

	final DialogListener listener;
	final MessageDialog dialog;

	RemoveListenerTask(MessageDialog dialog, DialogListener l) {
		this.dialog = dialog;
		this.listener = l;

	}

	@Override
	public void run() {

		dialog.listeners.remove(listener);

	}
}
