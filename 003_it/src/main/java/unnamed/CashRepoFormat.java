/*
 * Shows "0" as "Cash" and "1" as "Repo" using fixed words instead of registry lookups. Other
 * strings print unchanged, and parsing returns the text as is.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class CashRepoFormat extends java.text.Format {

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
      if (numObj.equals("0"))
      {
         return toAppendTo.append("Cash");
      }
      if (numObj.equals("1"))
      {
         return toAppendTo.append("Repo");
      }

      // Any other code is echoed, so "2" prints "2".
      return toAppendTo.append(numObj);
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      // Marks the whole source as consumed and returns it as the parsed value.
      pos.setIndex(source.length());
      return source;
   }
}
