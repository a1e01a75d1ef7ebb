/*
 * Reformats a stored year-month string from yyyyMM to MM/yyyy for display. Zero values and
 * anything the parser rejects print blank, and parsing returns the text unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthYearFormat extends java.text.Format {

   /**
    * Reads a four-digit year followed by a two-digit month. Both formats are per-instance fields
    * reused on every call.
    */
   private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMM");

   private SimpleDateFormat outFormat = new SimpleDateFormat("MM/yyyy");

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
         // A numeric zero, such as "0" or "000000", means no value and prints blank. Non-numeric
         // text skips this check and goes on to the date parser.
         long l = Long.parseLong(inputString);
         if (l == 0) {
             return toAppendTo.append("");
         }
      }
      catch (NumberFormatException e) {
      }

      try
      {
         Date d = parseFormat.parse(inputString);
         return toAppendTo.append(outFormat.format(d));
      }
      catch (ParseException pe)
      {
         // Text the parser rejects prints blank rather than raw.
         return toAppendTo.append("");
      }

   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
