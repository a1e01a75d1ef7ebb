/*
 * Maps "E" and "F" to the registry texts under EXECUTION and FAIL. Other strings, and non-strings
 * via toString, print unchanged, and null prints nothing. Parsing returns the text unparsed.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class ExecutionFailFormat extends java.text.Format {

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
      if (numObj.equals("E"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("EXECUTION"));
      }
      if (numObj.equals("F"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString("FAIL"));
      }

      // Unmatched codes stay visible, so "X" prints "X". Matching is case-sensitive, so "e" also
      // falls through to here.
      return toAppendTo.append(obj.toString());
   }

   /**
    * Returns the source unchanged, with pos moved to its end.
    */
   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null)
         pos.setIndex(source.length());
      return source;
   }
}
