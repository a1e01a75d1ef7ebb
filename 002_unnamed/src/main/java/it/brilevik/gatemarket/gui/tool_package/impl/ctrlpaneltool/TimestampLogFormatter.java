package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Custom formatter to get the log message together with the recording time of the event, the thread that inserted the
 * entry and the severity/info/error level of the event.
 * 
 */
class TimestampLogFormatter extends Formatter {

   /**
    * One Date is reused for every record, so this formatter must not be called from several
    * threads at once; SimpleDateFormat is not thread-safe either.
    */
   Date date = new Date();
   final SimpleDateFormat dateFormat;
   final CtrlPanelTool ctrlPanelTool;

   TimestampLogFormatter(CtrlPanelTool ctrlPanelTool, SimpleDateFormat sdf) {
      super();
      this.ctrlPanelTool = ctrlPanelTool;
      dateFormat = sdf;
   }

   @Override
   public String format(LogRecord record) {
      // Output example: "[12]\t[formatted time] [3]\tINFO\tmessage\n"; the message is taken raw,
      // so parameters in the record are not substituted.
      date.setTime(record.getMillis());
      StringBuffer sb = new StringBuffer();
      sb.append("[").append(record.getSequenceNumber()).append("]\t")
            .append("[").append(dateFormat.format(date)).append("] ")
            .append("[").append(record.getThreadID()).append("]\t")
            .append(record.getLevel().getName()).append("\t")
            .append(record.getMessage()).append("\n");
      return sb.toString();
   }
}
