/*
 * Reformats a stored HHmmss time string into the default locale's medium time style. Zero values
 * and unparseable text print blank, and parsing returns the text unchanged.
 */
package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat2 extends java.text.Format {

   private SimpleDateFormat parseFormat = new SimpleDateFormat("HHmmss");
   /**
    * Output follows the default locale at construction time, so the shown text varies with locale.
    */
   private DateFormat outFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

   public StringBuffer format(Object obj, StringBuffer toAppendTo,
           FieldPosition pos)
   {

      if (obj == null)
      {
         return toAppendTo.append("");
      }
      if (!(obj instanceof String))
      {
         return toAppendTo.append(obj.toString());
      }

      String inputString = (String) obj;
      try
      {
         // A numeric zero, such as "0" or "000000", means no time and prints blank. Non-numeric
         // text skips this check.
         long l = Long.parseLong(inputString);
         if (l == 0) {
             return toAppendTo.append("");
         }
      }
      catch (NumberFormatException e) {
      }

      try
      {
         // HHmmss reads hours, minutes and seconds as two digits each, so "143005" parses as
         // 14:30:05. A parse failure prints blank.
         Date d = parseFormat.parse(inputString);
         return toAppendTo.append(outFormat.format(d));
      }
      catch (ParseException pe)
      {
         return toAppendTo.append("");
      }

   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
