/*
 * Translates the change-action codes "I", "M" and "C" into registry texts under INSERT,
 * SUBACC_CHANGE_MODIFIED and DELETED. Any other string prints blank, and parsing returns the
 * source unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class SubAccChangeFormat extends java.text.Format {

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

      String action = (String)obj;
      if (action.equals("I"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("INSERT"));
      }
      if (action.equals("M"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("SUBACC_CHANGE_MODIFIED"));
      }
      if (action.equals("C"))
      {
         // "C" is shown with the DELETED text, not with a key named after the letter.
         return toAppendTo.append(ResourceBundleRegistry.getString("DELETED"));
      }

      // Unrecognised actions are hidden, so "X" prints nothing.
      return toAppendTo.append("");
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
