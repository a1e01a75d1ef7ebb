/*
 * Orders Instrument objects by a list of property names, comparing each property's values with the
 * NamedComparator registered under that name; the first non-zero result decides. A null object or
 * property value sorts after a present one, and a property missing on both sides moves on to the
 * next name. The field list is copied on construction while the comparator map is kept by
 * reference, so later changes to that map take effect here.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FieldListComparator implements NamedComparator {

   public static final int LESS = -1;
   public static final int EQUAL = 0;
   public static final int GREATER = 1;
   private List fields;
   private Map comparators;


   public FieldListComparator(List fieldList, Map comparators) {
      this.fields = new ArrayList(fieldList);
      this.comparators = comparators;
   }

   @Override
   public String getName() {
      return this.getClass().getName();
   }

   // compares the listed fields in order; missing values sort last
   @Override
   public int compare(Object first, Object second) {
      if(first == null) {
         return second == null?0:1;
      } else if(second == null) {
         return -1;
      } else {
         Instrument firstInstrument = (Instrument)first;
         Instrument secondInstrument = (Instrument)second;

         // Both objects must be Instrument instances and every listed name needs an entry in
         // comparators, or the cast or the lookup fails.
         for(String field : (List<String>)this.fields) {
            String firstValue = firstInstrument.getProperty(field);
            String secondValue = secondInstrument.getProperty(field);
            if(firstValue == null) {
               if(secondValue == null) {
                  continue;
               }
               return 1;
            } else if(secondValue == null) {
               return -1;
            }

            int result = ((NamedComparator)this.comparators.get(field)).compare(firstValue, secondValue);
            if(result != 0) {
               return result;
            }
         }

         return 0;
      }
   }
}
