/*
 * Turns a logging record into one tab-separated line: bracketed sequence number and formatted
 * time, then bracketed thread ID, level name, message and a newline.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log Formatter.
 *
 **/
class LogFormatter extends Formatter
{
  /**
   * Reused for every record; format resets its time before formatting.
   */
  Date date = new Date();

  final SimpleDateFormat dateFormat;

  final CtrlPanelTool tool;

  /**
   * Default constructor
   *
   * @param tool
   *          the owner tool
   * @param dateFormat
   *          the format of the record time
   */
  LogFormatter(CtrlPanelTool tool, SimpleDateFormat dateFormat)
  {
    super();
    this.tool = tool;
    this.dateFormat = dateFormat;
  }

  /** format
   *
   */
  @Override
  public String format(LogRecord record)
  {
    date.setTime(record.getMillis());

    StringBuffer buf = new StringBuffer();

    // For sequence 7, thread 1, level INFO and message up, the result is [7], tab, the bracketed
    // time, space, [1], tab, INFO, tab, up and a newline.
    buf.append("[").append(record.getSequenceNumber()).append("]\t[").append(
        dateFormat.format(date)).append("] ");
    buf.append("[").append(record.getThreadID()).append("]\t").append(
        record.getLevel().getName()).append("\t").append(record.getMessage())
        .append("\n");

    return buf.toString();
  }
}
