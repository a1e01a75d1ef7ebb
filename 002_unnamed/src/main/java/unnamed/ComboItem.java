/*
 * Pairs any value with a label; toString returns only the label, not the value.
 */
package unnamed;

public class ComboItem extends Payload {
   public Object value;
   public String txt;


   public ComboItem(Object pValue, String pText) {
      value = pValue;
      txt = pText;
   }


   @Override
   public String toString() {
      return txt;
   }
}
