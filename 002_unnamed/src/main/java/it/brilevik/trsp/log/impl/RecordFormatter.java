/*
 * Formats each record as one tab-separated line: date and time to milliseconds, a four-digit
 * thread id, the level, and the raw message without parameter substitution.
 */
package it.brilevik.trsp.log.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class RecordFormatter extends Formatter {
	/**
	 * The same Date and SimpleDateFormat are reused on every call rather than created per record.
	 */
	Date dat = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss.SSS");
	final BasicAbstractLogger logger;

	RecordFormatter(BasicAbstractLogger lgr) {
		logger = lgr;
	}

	public String format(LogRecord rec) {
		dat.setTime(rec.getMillis());
		// Left-pads the id with zeros, then keeps the last four characters: id 7 gives "0007", and
		// id 12345 gives "2345".
		StringBuffer thId = new StringBuffer().append("0000").append(rec.getThreadID());
		return new StringBuffer().append(dateFormat.format(dat)).append("\t").append(thId.substring(thId.length() - 4)).append("\t")
				.append(rec.getLevel()).append("\t").append(rec.getMessage()).append("\n").toString();
	}

}
