/*
 * Maps "1" and "2" to the registry texts under OPENCLOSE_OPEN_CHAR and OPENCLOSE_CLOSE_CHAR. Any
 * other string prints blank, non-strings print via toString, and null prints nothing.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class OpenCloseFormat extends java.text.Format {

   public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
   {
      if (obj == null)
      {
         return toAppendTo.append("");
      }
      if (!(obj instanceof String))
      {
         return toAppendTo.append(obj.toString());
      }

      String status = (String)obj;
      if (status.equals("1"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("OPENCLOSE_OPEN_CHAR"));
      }
      if (status.equals("2"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("OPENCLOSE_CLOSE_CHAR"));
      }

      // Unknown codes are hidden, so "3" prints nothing.
      return toAppendTo.append("");
   }

   /**
    * Hands the source back unparsed, with pos moved to its end.
    */
   public Object parseObject(String source, ParsePosition pos)
   {
      // Marks the whole source as consumed. A null source leaves the index unchanged.
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
