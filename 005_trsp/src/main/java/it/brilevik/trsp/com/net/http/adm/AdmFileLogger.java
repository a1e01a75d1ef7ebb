package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * File logger for the admin tool.
 */
public class AdmFileLogger extends FileLogger {
	
	
	public AdmFileLogger() {}
	

	/**
	 * Returns the default log file name.
	 * @see it.brilevik.trsp.log.impl.FileLogger#defineDefaultFileName()
	 */
	protected String defineDefaultFileName() {
		// The path is relative to the working directory.
		return "log/adm"; 
	}


	/**
	 * Returns the message as is, followed by a newline.
	 * @see it.brilevik.trsp.log.impl.FileLogger#defineFormatter()
	 */
	protected Formatter defineFormatter() {
		return new Formatter() {
			// Only the raw message is written, with no timestamp, level or source.
			public String format(LogRecord record) {
					return new StringBuffer().append(record.getMessage()).append("\n").toString();				
			}
		};
	}
}
