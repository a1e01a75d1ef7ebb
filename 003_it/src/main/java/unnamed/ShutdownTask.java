package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;

/**
 * The exit procedure of the desk, off the event thread: the tools are stopped, the settings saved
 * when so configured, and the tool API is closed (on a notified exit) before the process ends.
 */
class ShutdownTask implements Runnable {

	final MainWindow mainWindow;
	final boolean notify;
	final boolean forced;

	ShutdownTask(MainWindow mainWindow, boolean notify, boolean forced) {
		this.mainWindow = mainWindow;
		this.notify = notify;
		this.forced = forced;
	}

	public void run() {
		AppLogger.log(MainWindow.LOGGER_NAME, Level.SEVERE, "tools finalization::start\n");
		if (Constants.saveEnvironmentsOnExit || forced)
			mainWindow.saveUserSettings();
		mainWindow.toolManager.stopInstances();
		AppLogger.log(MainWindow.LOGGER_NAME, Level.SEVERE, "tool api finalization::start\n");
		mainWindow.main.shutdown(notify);
	}
}
