/*
 * Maps "T" and "C" to the registry texts under SECURITIES and CASH. Other strings, and non-strings
 * via toString, print unchanged, and null prints nothing. Parsing is an identity pass.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class SecuritiesCashFormat extends java.text.Format {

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
      if (numObj.equals("T"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("SECURITIES"));
      }
      if (numObj.equals("C"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("CASH"));
      }

      // Unknown codes stay visible, so "X" prints "X". Matching is case-sensitive, so "t" also
      // lands here.
      return toAppendTo.append(obj.toString());
   }

   /**
    * Returns the source unchanged, with pos moved to its end.
    */
   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
