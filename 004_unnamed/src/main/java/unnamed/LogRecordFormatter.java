/*
 * Formats each log record as one tab-separated line of sequence number, time of day, thread id,
 * level and message, with no trailing newline. A message of exactly "apiClient" yields only a
 * newline. One Date and one SimpleDateFormat are reused by every call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

//
// Top-level formatter class to present the log records in a compact form.
//
final class LogRecordFormatter extends Formatter
{
  Date timestamp = new Date();
  SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss.SSS");


  public LogRecordFormatter()
  {
    super();
  }
  
  
  @Override
  public String format(LogRecord rec)
  {
    String message = rec.getMessage();
    if ( message.equals( "apiClient" ) )
    {
      return( "\n" );
    }
    
    timestamp.setTime( rec.getMillis() );
    
    // Pads to six digits and keeps the last six: 42 becomes "000042", and 1234567 becomes
    // "234567".
    String serial = ("000000"+rec.getSequenceNumber());
    serial = serial.substring(serial.length()-6);
    String thread = "0000"+rec.getThreadID();
    thread = thread.substring(thread.length()-4);
    // Pads or cuts the level name to six characters: INFO gives "INFO  ", and WARNING gives
    // "WARNIN".
    String level = (rec.getLevel().getName() + "      ").substring(0,6);
  
    StringBuilder builder = new StringBuilder();
  
    builder.append( serial );
    builder.append( "\t" );
    builder.append( fmt.format( timestamp ));
    builder.append( "\t" );
    builder.append( thread );
    builder.append( "\t" );
    builder.append( level );
    builder.append( "\t" );
    builder.append( message );

    return( builder.toString() );
  }

}
