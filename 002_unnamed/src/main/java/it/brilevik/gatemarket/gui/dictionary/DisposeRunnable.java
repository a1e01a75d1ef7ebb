/*
 * Runnable that disposes the dialog's linked instance window after unhooking its listeners, then
 * resets dialog.action to -1; once instance is null, run does nothing.
 */
package it.brilevik.gatemarket.gui.dictionary;

class DisposeRunnable implements Runnable {
	DisposeRunnable(DictionaryDialog dialog, int action){ this.dialog = dialog; this.action = action; }

	final int action;
	final DictionaryDialog dialog;

	@Override
	public void run() {
		if (dialog.instance != null) {
			dialog.removeComponentListener(dialog.componentAdapter);
			dialog.componentAdapter = null;
			dialog.instance.removeListener(dialog);
			dialog.instance.dispose();
			dialog.instance = null;
			// The main dialog is closed too only when this task was built with 1 and dialog.action
			// is still 0.
			if (action == 1) {
				if (dialog.action == 0) {
					dialog.close();
				}
			}
			dialog.action = -1;
		}
	}
} // DisposeRunnable
