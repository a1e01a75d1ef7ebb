/*
 * Combo box renderer that shows each Market item by its toString text, passing a null item through
 * to the base renderer as null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import it.brilevik.gatemarket.util.Market;

class ComboItemRenderer2 extends BasicComboBoxRenderer {
  final CombinationLegsPanel combinationLegsPanel;

  ComboItemRenderer2(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }

  public Component getListCellRendererComponent(
                JList list,
                Object value, int index,
                boolean isSelected,
                boolean cellHasFocus)
    {

        // The item is cast to Market before toString, so a non-null item of any other type throws
        // ClassCastException. The base renderer configures and returns this same instance.
        super.getListCellRendererComponent(list,
            value == null ? null : ((Market)value).toString(),
            index,isSelected,
                                     cellHasFocus);

      return this;
    }
}
