/*
 * Maps the codes "B" and "M" to the registry texts under BONIS and MALIS. Any other string is
 * appended unchanged, non-strings go through toString, and null appends nothing.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class BonusMalusFormat extends java.text.Format {

   public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
   {
      if (obj == null)
      {
         return toAppendTo.append("");
      }
      // Non-string values, such as a Character 'B', skip the code lookup and print through
      // toString.
      if (!(obj instanceof String))
      {
         return toAppendTo.append(obj.toString());
      }

      String numObj = (String)obj;
      if (numObj.equals("B"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("BONIS"));
      }
      if (numObj.equals("M"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("MALIS"));
      }

      // Unknown codes stay visible, so "X" prints as "X".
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
