/*
 * When the combo selects an item, pushes that item into the off-aware editor, which sets the text
 * and its plain or bold-italic style.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener2 implements ItemListener{

  final OffAwareComboBoxEditor owner;
  
  ComboItemListener2 (OffAwareComboBoxEditor offAwareEditor) {
    owner = offAwareEditor;
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    
    if (e.getStateChange() == ItemEvent.SELECTED) {
      owner.setItem(e.getItem());
    }
  }
}
