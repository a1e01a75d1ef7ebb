package unnamed;

import it.brilevik.gatemarket.logger.LogData2;
import java.util.logging.Level;
import java.util.logging.Logger;

class LoggerFactory {
	private static Logger logger;

	private LoggerFactory() {
	}

	/**
	 * Synchronized so the logger and its file handler are set up only once.
	 */
	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = LogData2.configureLogger(LogData2.consoleLoggerName, Level.CONFIG);
			// Rotating file of 10 * 1024 * 1024 = 10485760 bytes per file, 10 files.
			LogData2.createFileHandler(LogData2.consoleLoggerName, 10 * 1024 * 1024, 10, logger, LogData2.getFormatter());
		}

		return logger;
	}
}
