/*
 * A FileLogger that writes to log/adm by default, using MessageFormatter to write each record as a
 * bare line.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;

public class AdmFileLogger extends FileLogger {
		
		@Override
		protected String getDefaultFilePath() {return "log/adm";}
		
		@Override
		protected Formatter createFormatter() {
			return new MessageFormatter(this);
		}
		
}
