package it.brilevik.gatemarket.gui.login;

import unnamed.MainFrame;

/**
 * Passes a result and a message to the dock's updateDesk when run.
 */
class DockResultTask implements Runnable {
	private MainFrame dock;

	private boolean result;

	private String message;

	final LoginTool loginTool;

	public DockResultTask(LoginTool loginTool, MainFrame dock, boolean result, String message) {
		this.loginTool = loginTool;
		this.dock = dock;
		this.message = message;
		this.result = result;
	}

	@Override
	public void run() {
		dock.updateDesk(result, message);
	}
}
