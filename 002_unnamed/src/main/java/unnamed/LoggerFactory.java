/*
 * On first use, under a class lock, builds one shared console logger at CONFIG level and attaches
 * a file handler with a 10 MiB limit and a count of 10.
 */
package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import java.util.logging.Level;
import java.util.logging.Logger;

class LoggerFactory {
	private static Logger logger;

	private LoggerFactory() {
	}

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = AppLogger.configureLogger(AppLogger.consoleLoggerName, Level.CONFIG);
			AppLogger.createFileHandler(AppLogger.consoleLoggerName, 10 * 1024 * 1024, 10, logger, AppLogger.getFormatter());
		}

		return logger;
	}
}
