package it.brilevik.gatemarket.gui.login;

import java.util.TimerTask;

/**
 * A timer task acting on the dock
 * 
 * 
 * @see LoginTool
 */
class DockRefreshTask extends TimerTask {
	/**
	 * When run, this task exits the application through the dock.
	 */
	final LoginTool loginTool;

	/**
	 * Creates a new DockRefreshTask object.
	 */
	DockRefreshTask(LoginTool loginTool) {
		this.loginTool = loginTool;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// It does nothing if no dock exists yet.
		if (loginTool.dock != null) {
			loginTool.dock.exitApplication(false, false, true);
		}
	}
}
