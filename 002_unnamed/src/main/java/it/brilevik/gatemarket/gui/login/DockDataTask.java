package it.brilevik.gatemarket.gui.login;

import unnamed.MainFrame;

/**
 * Sets the given text as the dock's toolbar label when run.
 */
class DockDataTask implements Runnable {
	private MainFrame dock;

	private String data;

	final LoginTool loginTool;

	public DockDataTask(LoginTool loginTool, MainFrame dock, String data) {
		this.loginTool = loginTool;
		this.data = data;
		this.dock = dock;
	}

	@Override
	public void run() {
		dock.setToolBarLabel(data);
	}
}
