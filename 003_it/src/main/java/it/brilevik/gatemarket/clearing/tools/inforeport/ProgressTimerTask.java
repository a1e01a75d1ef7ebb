package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.TimerTask;

/**
 * TimerTask that periodically refreshes the download progress display.
 */
class ProgressTimerTask extends TimerTask {
	final DownloadProgressDialog dialog;

	ProgressTimerTask(DownloadProgressDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Runs on the timer thread. The refresh itself is moved to the event thread.
		dialog.refreshOnEventThread();
	}
}
