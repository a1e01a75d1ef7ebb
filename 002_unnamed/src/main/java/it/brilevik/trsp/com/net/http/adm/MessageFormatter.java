/*
 * Formats each log record as its raw message plus a newline, with no time or level. Message
 * parameters are not substituted.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class MessageFormatter extends Formatter {
		final AdmFileLogger o;

		MessageFormatter(AdmFileLogger o) {
			super();
			this.o = o;
		}

		public String format(LogRecord record) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(record.getMessage()).append("\n");
			
			return buffer.toString();
		}
	}
