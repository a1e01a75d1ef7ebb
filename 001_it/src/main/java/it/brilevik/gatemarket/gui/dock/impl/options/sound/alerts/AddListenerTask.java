/*
 * Runnable that MessageDialog.addListener runs on the event thread to register a dialog listener,
 * ignoring one already registered.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Add a listener
 *
 *
 */
class AddListenerTask implements Runnable {

	final DialogListener listener;
	final MessageDialog dialog;

	AddListenerTask(MessageDialog dialog, DialogListener l) {
		this.dialog = dialog;
		this.listener = l;

	}

	@Override
	public void run() {
		if (dialog.listeners.contains(listener)) {
			return;
		}
		dialog.listeners.add(listener);

	}
}
