package it.brilevik.gatemarket.gui.login;

import unnamed.MainWindow;

/**
 * Sets the given text as the dock's status bar text when run.
 */
class DockDataTask implements Runnable {
	private MainWindow dock;

	private String data;

	final LoginTool loginTool;

	public DockDataTask(LoginTool loginTool, MainWindow dock, String data) {
		this.loginTool = loginTool;
		this.data = data;
		this.dock = dock;
	}

	@Override
	public void run() {
		dock.setStatusBarText(data);
	}
}
