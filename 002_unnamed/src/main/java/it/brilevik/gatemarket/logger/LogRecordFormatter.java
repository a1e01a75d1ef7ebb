/*
 * Formats a LogRecord as one tab-separated line: the bracketed sequence number and thread id, the
 * level name, a millisecond timestamp, then the message.
 */
package it.brilevik.gatemarket.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * This class is a LogFomatter. It overrides the super class format method.
 */
class LogRecordFormatter extends Formatter
{
    /**
     * Reused for every record, so calls to format share this mutable Date.
     */
    Date lastTimestamp = new Date();   
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    /**
     * Creates a new instance of LogRecordFormatter
     */
    public LogRecordFormatter()
    {
    }
   
    public String format(LogRecord record)
    {
        lastTimestamp.setTime(record.getMillis());

		// Zero-padding then keeping the last four digits gives a fixed width: thread 7 becomes
		// "0007", and thread 12345 becomes "2345".
		String sThreadID = "0000" + record.getThreadID();		
        sThreadID = sThreadID.substring( sThreadID.length() - 4 );

		// Same scheme with six digits: sequence 42 becomes "000042".
		String sSequenceNumber = "000000" + record.getSequenceNumber();
        sSequenceNumber = sSequenceNumber.substring( sSequenceNumber.length() - 6 );

		StringBuilder buff = new StringBuilder("[");
        buff.append( sSequenceNumber ).append("] [");
        buff.append( sThreadID ).append("]\t");
        buff.append( record.getLevel().getName() ).append("\t");
        buff.append( dateFormat.format(lastTimestamp) ).append("\t");
        // The raw message is used, so any record parameters are not substituted.
        buff.append( record.getMessage() );
        return buff.toString();
    }
}
