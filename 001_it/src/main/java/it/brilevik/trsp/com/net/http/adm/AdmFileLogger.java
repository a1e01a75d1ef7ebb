/*
 * Points the inherited file logger at the log/adm path and formats its records with a LogFormatter
 * bound to this logger.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;

public class AdmFileLogger extends FileLogger {

	protected String getLogPath() { return "log/adm"; }

	protected Formatter createFormatter() {
		return new LogFormatter(this);
	}
}
