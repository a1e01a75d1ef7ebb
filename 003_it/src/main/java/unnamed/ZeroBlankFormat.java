/*
 * Blanks out the exact string "0" and prints every other string, and non-string values via
 * toString, unchanged. Null prints nothing, and parsing returns the text as is.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class ZeroBlankFormat extends java.text.Format {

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

      String numObj = (String)obj;
      // Only an exact match counts, so "00" or "0.0" print as they are.
      if (numObj.equals("0"))
      {
         return toAppendTo.append("");
      }

      return toAppendTo.append(obj.toString());
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
