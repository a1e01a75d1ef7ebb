/*
 * Runnable that calls saveSettings(false) on the given login tool frame when run.
 */
package it.brilevik.gatemarket.gui.login;

class SaveFrameSettingsTask implements Runnable {
	
	final LoginTool.LoginToolFrame frame;
	
	SaveFrameSettingsTask(LoginTool.LoginToolFrame frame) {
		this.frame= frame;
	}
	
	public void run() {
        frame.saveSettings(false);
    }

}
