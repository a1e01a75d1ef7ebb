/*
 * Sends log text to the application logger at CONFIG level as the source, a space, then the
 * message with a trailing newline, and also prints it to standard output.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;

import unnamed.MainWindow;

public class LogFrameUtils {

	public static void log(String source, Integer type, String message,
			boolean autoshow) {
		AppLogger.log(MainWindow.LOGGER_NAME,
				Level.CONFIG, source + " " + message +"\n");
		System.out.println("LogFrame: Source " + source + " Msg " + message);
	}

	/**
	 * Tells whether logging is enabled.
	 * 
	 * @return always true.
	 */
	public static boolean isLoggingEnabled() {
		return true;
	}
}
