/*
 * Translates tool status codes into texts looked up per tool in ResourceBundleRegistry, where the
 * tool identifier is fixed at construction. Unknown codes print blank, and parsing returns the
 * source unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class ToolStatusFormat extends java.text.Format {

   /**
    * Tool identifier passed along with every key. The no-argument constructor leaves it null, and
    * that null is passed on as it is.
    */
   private String toolID;

   public ToolStatusFormat()
   {
      toolID = null;
   }

   public ToolStatusFormat(String toolID)
   {
      this.toolID = toolID;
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

      String status = (String)obj;
      if (status.equals("A"))
      {
         // The codes "A", "D", "U" and "M" map to the keys ACTIVE, INACTIVE, UNKNOWN and MISSING,
         // looked up for this tool.
         return toAppendTo.append(ResourceBundleRegistry.getString(toolID, "ACTIVE"));
      }
      if (status.equals("D"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString(toolID, "INACTIVE"));
      }
      if (status.equals("U"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString(toolID, "UNKNOWN"));
      }
      if (status.equals("M"))
      {
         return toAppendTo.append(ResourceBundleRegistry.getString(toolID, "MISSING"));
      }

      // Unrecognised statuses are hidden, so "X" prints nothing.
      return toAppendTo.append("");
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
