/*
 * Base for the pluggable loggers chosen by trsp.logger.impl. Its constructor builds a logger named
 * TRSP, attaches the handler a subclass supplies along with a tab-separated formatter, and
 * registers itself with the global LogManager.
 */
package it.brilevik.trsp.log.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Override this class and only implement {@link #defineHandler()}
 */
public abstract class BasicAbstractLogger
extends Logger
{
  public BasicAbstractLogger ()
  {
    super ("TRSP", null);
    setUseParentHandlers (false); // j2ee appserver could use java.util.logging configuration file.
    // This runs inside the superclass constructor, before any subclass field initializers, so
    // overrides must not rely on instance fields. A null handler leaves the logger with no output
    // of its own.
    Handler h = defineHandler ();
    if (h != null)
    {
      Formatter f = defineFormatter ();
      if (f != null)
      {
        h.setFormatter (f);
      }
      addHandler (h);
    }
    LogManager lm = LogManager.getLogManager ();
    lm.addLogger (this);
  }


  /**
   * Override this method to have a custom formatter.
   */
  protected Formatter defineFormatter ()
  {
    return new Formatter () {


      Date d = new Date ();
      SimpleDateFormat dataFormat = new SimpleDateFormat ("dd-MM-yy HH:mm:ss.SSS");
      public String format (LogRecord record)
      {
        d.setTime (record.getMillis ());

        // Pads the thread ID to four digits by keeping only the last four characters: ID 7 gives
        // 0007, while ID 12345 gives 2345.
        StringBuffer sb = new StringBuffer ().append ("0000").append (record.getThreadID ());

        StringBuffer sbuf = new StringBuffer ();
        sbuf.append (dataFormat.format (d));
        sbuf.append ("\t");
        sbuf.append (sb.substring (sb.length () - 4)); // thread
        sbuf.append ("\t");
        sbuf.append (record.getLevel ());
        sbuf.append ("\t");
        sbuf.append (record.getMessage ());
        sbuf.append ("\n");
        return sbuf.toString ();
      }
    };
  }


  protected abstract Handler defineHandler ();
}
