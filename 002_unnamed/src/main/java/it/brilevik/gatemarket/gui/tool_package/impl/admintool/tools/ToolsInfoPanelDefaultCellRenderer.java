/*
 * Renders the tools panel's tree-table cells as one reused label in the admin font. After the
 * superclass prepares it, cells in the functionality level column show localized level names
 * instead of the codes "0", "1" and "2". That column is found by looking up its localized header
 * and asking the model for that name's index, so the header text and the model's column name must
 * match.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;

import java.awt.Component;

import javax.swing.JTable;

import unnamed.ResourceBundleRegistry;

public class ToolsInfoPanelDefaultCellRenderer extends DefaultLabelTreeTableCellRenderer {
  
  private String toolId = null;
  private DefaultTreeTableModel model = null;
  
  public ToolsInfoPanelDefaultCellRenderer(String toolId, DefaultTreeTableModel model) {
    super();
    this.toolId = toolId;
    this.model = model;
    this.setFont(AdminToolConstants.DEFAULT_FONT);
    
    
  }
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The view column is converted to a model index below, so the match still holds after the user
    // reorders columns.
    final JTable conTable = table;
    
    // the functionality level column shows the level names instead of their codes
    if(conTable.convertColumnIndexToModel(column) == model.getColumnNameIndex(ResourceBundleRegistry.getString(toolId,"TOOLS_FUNCLEVEL_COLUMN_HEADER")) && value != null) {
      // Assumes this column holds String values; codes other than the three leave the superclass's
      // text in place.
      String stringVal = (String)value;
      if(stringVal.equals("0")) {
        this.setText(ResourceBundleRegistry.getString(toolId,"CONN_USER_FUNCTIONALITY_LEVEL"));
      }
      else if(stringVal.equals("1")) {
        this.setText(ResourceBundleRegistry.getString(toolId,"CONN_MEMBER_FUNCTIONALITY_LEVEL"));  
      } 
      else if(stringVal.equals("2")) {
        this.setText(ResourceBundleRegistry.getString(toolId,"CONN_TP_FUNCTIONALITY_LEVEL"));
      }
    }
    

    return this;
  }
}
