package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This is a cell renderer that checks if the value of the configured column in the
 * TreeRowData of the target node is a CheckableElement and consequently, instead of rendering
 * as a label, returns a JCheckBox filled with some predefined style for font/colors, and
 * with the SELECTED property taken from the CheckableElement. Obviously this class is intended
 * to be used while administrating tree structures with CheckableElement nodes.
 * 
 */
public class CheckBoxTreeCellRenderer extends DefaultTreeCellRenderer {

  private String treeColumnName = null;
  // check boxes keyed by row index (as a String)
  private Map mapOfCheckBox = new HashMap();
  
  public CheckBoxTreeCellRenderer() {
    super();
    
  }
  public JCheckBox getCheckBox(int row) {
    // Returns null when no check box has been rendered or stored for that row yet.
    JCheckBox checkBox = (JCheckBox) mapOfCheckBox.get(row+"");
    return checkBox;
  }
  
  public void putCheckBox(JCheckBox checkBox, int row) {
    mapOfCheckBox.put(row+"",checkBox);
    
  }
  
  @Override
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {

    // One JCheckBox is kept per row index and reused on every repaint, so the component for a row
    // keeps its identity between calls; rows are positional, so a different node shown in the same
    // row reuses the same box.
    String key = row + ""; 
    // Every tree node's user object must be a TreeRowData; any other type causes a
    // ClassCastException.
    TreeRowData rowNode = (TreeRowData) ((DefaultMutableTreeNode)value).getUserObject();
    // If treeColumnName was never set, the lookup uses null as the column name.
    Object o = rowNode.get(treeColumnName);
    if(o instanceof CheckableElement) {
      CheckableElement cb = (CheckableElement) o;
      String elementName = cb.getElementName();
      boolean boolSel = cb.isSelected();
      JCheckBox cbox = null;
      if(!mapOfCheckBox.containsKey(key)) {
        cbox = new JCheckBox();
        cbox.setFont(AdminToolConstants.DEFAULT_FONT);
        mapOfCheckBox.put(key,cbox);  
      }
      else {
        cbox = (JCheckBox) mapOfCheckBox.get(key);
      }
      // Text and selection state are refreshed on each call because the cached box may last have
      // shown other data.
      cbox.setText(elementName);
      cbox.setSelected(boolSel);
      
      if (selected) {
        
        cbox.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
        cbox.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
      }
      else {
        cbox.setBackground(AdminToolConstants.background);
        cbox.setForeground(AdminToolConstants.foreground);
      }
    // Non-checkable values fall back to the standard label rendering.
    return cbox;
    }
    else
      return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
  }
  
  /**
   * Sets the name of the column whose CheckableElement values are rendered as JCheckBox instances.
   * @param treeColumnName The name of the column that we want to graphically translate towards
   * JCheckBox instances.
   */
  public void setTreeColumnName(String treeColumnName) {
    this.treeColumnName = treeColumnName;
  }
}
