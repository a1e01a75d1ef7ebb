/*
 * Formats each log record as one line, with bracketed sequence number, timestamp and thread id,
 * then the level and the message.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogRecordFormatter extends Formatter {
    Date date = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS");

    final MainFrame mainFrame;

    LogRecordFormatter(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public String format(LogRecord record) {
        date.setTime(record.getMillis());
        // The thread id is zero-padded to four digits by keeping the last four characters; for
        // example 7 becomes 0007 and 12345 becomes 2345.
        String s1 = "0000" + record.getThreadID();
        s1 = s1.substring(s1.length() - 4);
        // The level name is padded with spaces and cut to six characters, so INFO gains two spaces
        // and WARNING becomes WARNIN.
        String s2 = record.getLevel().getName() + "      ";
        s2 = s2.substring(0, 6);
        return "[" + record.getSequenceNumber() + "]" +
               "[" + dateFormat.format(date) + "]" +
               "[" + s1 + "] " + s2 + " " + record.getMessage() + "\n";
    }
}
