/*
 * Queued onto the Swing event thread by ExtModeShutThread, this task turns the admin controls off
 * if the disconnect button shows them as enabled.
 */
package it.brilevik.trsp.com.net.http.adm;

class ExtModeCheckTask implements Runnable {

	final ExtModeShutThread extModeShutThread;

	ExtModeCheckTask(final ExtModeShutThread extModeShutThread_) {
		super();
		extModeShutThread=extModeShutThread_;
	}

    public void run() {
		if(extModeShutThread.admin.buttDisconnect.isEnabled()) extModeShutThread.admin.setControlsEnabled(false);
    }
}
