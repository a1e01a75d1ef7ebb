/*
 * Turns "Y" and "N" into the tool-specific YES and NO registry texts for the tool identifier given
 * at construction. Other strings print unchanged, null prints nothing, and parsing returns the
 * text as is.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class ToolYesNoFormat extends java.text.Format {

   /**
    * Sent with each key so the lookup can pick this tool's texts.
    */
   private String toolId;

   public ToolYesNoFormat(String toolId1)
   {
      toolId = toolId1;
   }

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
      if (numObj.equals("Y"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString(toolId, "YES"));
      }
      if (numObj.equals("N"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString(toolId, "NO"));
      }

      // Other codes are echoed, so "y" or "X" print as they are, since matching is case-sensitive.
      return toAppendTo.append(numObj);
   }

   /**
    * Returns the source as it is, with pos moved to its end.
    */
   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
