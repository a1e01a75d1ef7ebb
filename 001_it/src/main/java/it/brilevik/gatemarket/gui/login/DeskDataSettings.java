/*
 * Runnable that holds a result flag and a message and passes them to the window's updateDesk call
 * when run.
 */
package it.brilevik.gatemarket.gui.login;

import unnamed.DeskWindow;

class DeskDataSettings implements Runnable {
	private DeskWindow dock;

	private boolean result;

	private String message;

	public DeskDataSettings(DeskWindow dock, boolean result, String message) {
		this.dock = dock;
		this.message = message;
		this.result = result;
	}

	@Override
	public void run() {
		dock.updateDesk(result, message);
	}
}
