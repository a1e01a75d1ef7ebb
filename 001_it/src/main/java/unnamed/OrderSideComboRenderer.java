/*
 * Combo box renderer that shows order sides in short form: BUY as "B", SELL as "S", any other
 * value by its toString text, and null as empty text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class OrderSideComboRenderer extends BasicComboBoxRenderer
{
  final CombinationLegsPanel combinationLegsPanel;

  OrderSideComboRenderer(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }
  public Component getListCellRendererComponent(
                JList list,
                Object value, int index,
                boolean isSelected,
                boolean cellHasFocus)
    {
        Component c = super.getListCellRendererComponent(list,
                                     value,index,isSelected,
                                     cellHasFocus);

        if(value == null) {
         setText("");
        }
        else {
          // The base call has already set the text from the value, and this call overrides it. The
          // returned component is this renderer itself, so the short label is what gets painted.
          setText(OrderSide.BUY.equals(value)?"B":(OrderSide.SELL.equals(value)?"S":value.toString()));
        }
        
        return c;
    }
}
