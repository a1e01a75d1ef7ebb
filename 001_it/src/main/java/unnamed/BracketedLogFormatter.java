package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes one line per record: sequence, timestamp, thread id, level and message (the line ended once,
 * whether or not the message ends it).
 */
final class BracketedLogFormatter extends Formatter {

    /**
     * Shared Date and SimpleDateFormat are reused on every call, so one instance must not format
     * from two threads at once.
     */
    Date date = new Date();

    public String format(LogRecord record) {
        date.setTime(record.getMillis());
        // thread id padded to four digits, level padded to six characters
        String tid = "0000" + record.getThreadID();
        // Keeps the last four digits, so thread 7 prints "0007" and thread 12345 prints "2345".
        tid = tid.substring(tid.length() - 4);
        // Pads to six characters, so "INFO" becomes "INFO  " and longer names are cut.
        String level = (record.getLevel().getName() + "      ").substring(0, 6);
        StringBuilder msgC = (new StringBuilder("[")).append(record.getSequenceNumber())
                .append("][")
                .append(dateFormat.format(date))
                .append(']')
                .append('[')
                .append(tid)
                .append("] ")
                .append(level)
                .append(' ')
                .append(record.getMessage());
        // the desk's callers mostly end their messages with the line end: a record takes one line
        if (msgC.charAt(msgC.length() - 1) != '\n')
            msgC.append('\n');

        return msgC.toString();
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS");
}
