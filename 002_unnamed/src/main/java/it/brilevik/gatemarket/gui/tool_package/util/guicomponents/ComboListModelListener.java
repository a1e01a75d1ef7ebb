/*
 * On each contents change, caps the popup at 8 rows. If the combo is showing, its popup is closed
 * and it has items, opens the popup when the editor holds text, or else clears lastRegex.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ComboListModelListener implements ListDataListener {
   
  final InstrComboBox combo;
  
  ComboListModelListener(InstrComboBox combo) {
    this.combo = combo;
  }
  
  public void contentsChanged(ListDataEvent e) {
    int count = combo.getItemCount();
    combo.setMaximumRowCount(Math.min(count, 8));
    if(combo.isShowing() && !combo.isPopupVisible() && count > 0) {
      String text = combo.getEditorText();                
      if(text != null && text.length() > 0)
        combo.showPopup();
      else
        combo.lastRegex = "";
    }
  }
  public void intervalAdded(ListDataEvent e) {}
  public void intervalRemoved(ListDataEvent e) {}
}
