/*
 * Listens for the combo box moving or resizing, and on either event passes the combo and its
 * current screen location to InstrComboBox.access$2700. Any failure, such as the combo not showing
 * on screen, is printed and ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComboComponentListener extends ComponentAdapter
{  
  final InstrComboBox combo;
  
  ComboComponentListener(InstrComboBox combo)
  {  
    this.combo = combo;
  }
  
  public void componentMoved(ComponentEvent e)
  {
    try {
      InstrComboBox.access$2700(combo, combo.getLocationOnScreen());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void componentResized(ComponentEvent e)
  {
    try {
      InstrComboBox.access$2700(combo, combo.getLocationOnScreen());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
