/*
 * Renders each font-name entry as the font's name, drawn in that Font itself; entries that are not
 * Fonts render as blank text.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class FontNameRenderer extends BasicComboBoxRenderer {
  
  String[] fontNames;
  
  public FontNameRenderer(String[] fontNames) {
    this.fontNames = fontNames;
  }
  
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    if ( value instanceof Font ) {   
      super.getListCellRendererComponent(list, ((Font)value).getName(), index, isSelected, cellHasFocus);
      // setFont must follow the super call, since BasicComboBoxRenderer sets the list's font
      // there.
      this.setFont((Font)value);
    } else {
      super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
    }
    return this;
  }
}
