/*
 * Translates the position-type codes "O", "F" and "U" into registry texts under the
 * POSITION_PANEL_*_POSTYPE keys. Other strings and non-strings print as they are, and parsing
 * returns the source unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class PositionPosTypeFormat extends java.text.Format {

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
      if (numObj.equals("O"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("POSITION_PANEL_ORDINARY_POSTYPE"));
      }
      if (numObj.equals("F"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("POSITION_PANEL_FAIL_POSTYPE"));
      }
      if (numObj.equals("U"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("POSITION_PANEL_UNSETTLED_POSTYPE"));
      }

      // Unmatched codes, including lower-case "o", are echoed unchanged.
      return toAppendTo.append(obj.toString());
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      // Marks the whole source as consumed so that callers treat the parse as complete.
      pos.setIndex(source.length());
      return source;
   }
}
