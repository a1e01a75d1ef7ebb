/*
 * Formats each record as its time in angle brackets, in yyyy/MM/dd HH:mm:ss.SSS form, followed by
 * the raw message and a newline. One Date and one SimpleDateFormat are reused: the Date is reset
 * to the record's time on every call.
 */
package it.brilevik.gatemarket.main;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter to include the timestamp in the messages
 */
class TimestampFormatter extends Formatter
{
	Date timestamp = new Date();
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	
	final MainKernel kernel;
	
	TimestampFormatter(MainKernel kernel){ this.kernel = kernel; }
	
	@Override
	public String format(LogRecord record) 
	{
		timestamp.setTime(record.getMillis());
		String stamp = dateFormat.format(timestamp);
		return new StringBuffer().append("<").append(stamp).append("> ").append(record.getMessage()).append("\n").toString();
	}
}
