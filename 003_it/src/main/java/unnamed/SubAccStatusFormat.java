/*
 * Translates the sub-account status codes "A", "D", "I" and "C" into registry texts. Other strings
 * print blank, non-strings print via toString, and parsing returns the source unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class SubAccStatusFormat extends java.text.Format {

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
      // "A" and "D" use the same ACTIVE and INACTIVE keys as ActiveInactiveFormat, so changing
      // those texts affects both.
      if (status.equals("A"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("ACTIVE"));
      }
      if (status.equals("D"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("INACTIVE"));
      }
      if (status.equals("I"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("SUBACC_STATUS_INSERTED"));
      }
      if (status.equals("C"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("SUBACC_STATUS_DELETED"));
      }

      // Unknown statuses are hidden, so "X" prints nothing.
      return toAppendTo.append("");
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
