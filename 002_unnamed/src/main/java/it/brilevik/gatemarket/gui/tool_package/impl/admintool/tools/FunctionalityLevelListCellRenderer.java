/*
 * Renders functionality-level codes in a list by their localized names: the superclass builds the
 * label, then the texts "0", "1" and "2" are replaced with the user, member and TP level strings
 * from the tool's resource bundle.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.SelectionListCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import unnamed.ResourceBundleRegistry;

public class FunctionalityLevelListCellRenderer extends SelectionListCellRenderer {
  private String toolId = null;
  public FunctionalityLevelListCellRenderer(String toolId) {
    super();
    this.toolId = toolId;
    
  }
  @Override
  public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected,boolean cellHasFocus) {
      
    JLabel label = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
    // Any other text, such as "3", stays as the superclass rendered it; the component is cast to
    // JLabel and its text must not be null.
    if(label.getText().equals("0"))
      label.setText(ResourceBundleRegistry.getString(toolId,"CONN_USER_FUNCTIONALITY_LEVEL"));
    else if(label.getText().equals("1"))
      label.setText(ResourceBundleRegistry.getString(toolId,"CONN_MEMBER_FUNCTIONALITY_LEVEL")); 
    else if(label.getText().equals("2"))
      label.setText(ResourceBundleRegistry.getString(toolId,"CONN_TP_FUNCTIONALITY_LEVEL")); 
    
    
    return (label);
  }
}
