/*
 * Turns a one-letter status code into display text for any java.text.Format caller: "A" and "D"
 * print the registry texts under ACTIVE and INACTIVE, and any other string prints blank. Parsing
 * hands the text back as is.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class ActiveInactiveFormat extends java.text.Format {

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
      if (status.equals("A"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("ACTIVE"));
      }
      if (status.equals("D"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("INACTIVE"));
      }

      // Unknown codes are hidden rather than shown raw, so "X" prints nothing.
      return toAppendTo.append("");
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      // Marks the whole source as consumed. A null source leaves the index where it was.
      pos.setIndex(source == null ? pos.getIndex() : source.length());
      return source;
   }
}
