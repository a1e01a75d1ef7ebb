/*
 * Combo renderer that reads each value as a numeric string, uses it as an index into values and
 * shows that label; a value that is not a number renders blank. Example: "2" shows values[2].
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class StringArrayRenderer extends BasicComboBoxRenderer {
  
  String[] values;
  
  public StringArrayRenderer(String[] values) {
    this.values = values;
  }
  
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      int valueIndex = Integer.parseInt((String)value);    
      return super.getListCellRendererComponent(list, values[valueIndex], index, isSelected, cellHasFocus);
    } catch (NumberFormatException exc) {
      this.setText("");
      return this;
    }
  }
}
