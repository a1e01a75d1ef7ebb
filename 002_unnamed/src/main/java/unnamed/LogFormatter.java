/*
 * Formats each log record as one tab-separated line: a six-digit sequence number, the time of day
 * to the millisecond, a four-digit thread id, a six-character level name, and the raw message.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter
{
    /**
     * Reused for every record, so one instance must not format two records at the same time.
     */
    Date date;
    SimpleDateFormat format;
    
    LogFormatter()
    {
        date = new Date();
        format = new SimpleDateFormat("HH:mm:ss.SSS");
    }
    
    @Override
    public String format(LogRecord record)
    {
        StringBuilder sb = new StringBuilder();
        String tmp = record.getMessage();
        
        // this marker message only produces a line break
        if (tmp.equals("apiClient"))
        {
            return "\n";
        }
        
        date.setTime(record.getMillis());
        
        // sequence number, zero-padded to six digits
        String l = new StringBuffer()
            .append("000000")
            .append(
                record.getSequenceNumber())
                    .toString();
        
        // Keeps the last six digits: 42 gives 000042, and 1234567 loses its leading digit to give
        // 234567.
        l = l.substring(l.length() - 6);
        sb.append(l).append("\t");
        
        sb.append(format.format(date)).append("\t");
        
        
        l = new StringBuffer()
            .append("0000")
            .append(
                record.getThreadID())
                    .toString();
        
        l = l.substring(l.length() - 4);
        sb.append(l).append("\t");
        
        tmp = record.getLevel().getName();
        tmp += "      ";
        // Padding and then cutting to six characters gives a fixed width: INFO becomes "INFO  "
        // and WARNING becomes WARNIN.
        sb.append(tmp.substring(0, 6)).append("\t");
        
        sb.append(record.getMessage());
        
        return sb.toString();
    }
}
