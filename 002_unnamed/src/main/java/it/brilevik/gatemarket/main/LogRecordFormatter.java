/*
 * Formats each record as "<yyyy/MM/dd HH:mm:ss.SSS> message" plus a newline, using the record's
 * raw message with no parameter substitution. One Date and one SimpleDateFormat are reused across
 * all calls, and the Date is reset to each record's time.
 */
package it.brilevik.gatemarket.main;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogRecordFormatter extends Formatter {
    Date recordDate = new Date();
    DateFormat timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    final MainKernel kernel;

    LogRecordFormatter(MainKernel kernel) {
        this.kernel = kernel;
    }

    @Override
    public String format(LogRecord record) {
        recordDate.setTime(record.getMillis());
        return new StringBuffer()
            .append("<")
            .append(timestampFormat.format(recordDate))
            .append("> ")
            .append(record.getMessage())
            .append("\n")
            .toString();
    }
    
}
