package unnamed;

import java.util.TimerTask;

/**
 * Fires at the configured auto logout time and ends the session, saving as on a normal exit.
 */
class AutoSaveTask extends TimerTask {

	final MainWindow mainWindow;

	AutoSaveTask(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void run() {
		mainWindow.exit(true, false, true);
	}
}
