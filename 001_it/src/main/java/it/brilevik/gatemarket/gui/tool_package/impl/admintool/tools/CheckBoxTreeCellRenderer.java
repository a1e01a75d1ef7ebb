/*
 * Tree cell renderer that shows a check box instead of the standard label for rows whose node data
 * holds a CheckableElement under the configured tree column. Each row index gets one JCheckBox,
 * created on the first such render and reused afterwards, kept in a map keyed by the row number as
 * a string. getCheckBoxAt and registerCheckBox read and write that same map. The check box copies
 * the element's name and selection state, and takes its colours and opacity from the standard
 * renderer result. The column looked up is whatever name was last passed to setTreeColumnName,
 * null until then.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Description it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools CheckBoxTreeCellRenderer <br>
 * 
 */
public class CheckBoxTreeCellRenderer extends CustomTreeCellRenderer 
{
  private String treeColumnName = null;
  /**
   * Maps a row number written as a decimal string, such as "3", to its JCheckBox. Nothing in this
   * class removes entries, so a row index keeps its box across renders.
   */
  private Map mapOfCheckBox = new HashMap();

  /**
   * Returns null when the row has neither rendered a CheckableElement yet nor been registered.
   */
  public JCheckBox getCheckBoxAt(int row)
  {
		String strRow = row+"";
		return (JCheckBox) mapOfCheckBox.get(strRow);
  }
  public void registerCheckBox(JCheckBox checkBox,  int row)
  {
		// Replaces any box cached for that row, so later renders of the row reuse the registered
		// box.
		mapOfCheckBox.put(row+"", checkBox);
  }
  
  protected void paintComponent(Graphics g1) 
    {
    GuiConstants.paintWithUI( this, ui, g1);
    }
  
  public Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf, int row, boolean hasFocus) 
  {
    // The superclass result supplies the selection colours and opacity copied onto the check box
    // below, and is returned unchanged for rows without a CheckableElement.
    DefaultTreeCellRenderer c= (DefaultTreeCellRenderer) super.getTreeCellRendererComponent(tree,value,selected,expanded, leaf,row,hasFocus);

    String strRow = row+"";
    // The value must be a DefaultMutableTreeNode holding TreeRowData, or the casts fail.
    TreeRowData tnd = (TreeRowData)((DefaultMutableTreeNode)value).getUserObject();
    Object vo = tnd.get(treeColumnName);

      if (vo instanceof CheckableElement) 
        {
        CheckableElement ce = (CheckableElement)vo;
        String desc = ce.getElementName();
        boolean isSelected = ce.isSelected();
	 
        // one check box is cached per row
        JCheckBox cb = null;
        if( !mapOfCheckBox.containsKey(strRow))
        {
          cb = new JCheckBox();
          cb.setFont(DeskAdminToolConstants.DIALOG_FONT);
          mapOfCheckBox.put(strRow, cb) ;
        } else {
          cb = (JCheckBox)mapOfCheckBox.get(strRow);
        }
        cb.setText( desc);
        cb.setSelected(isSelected);
        // The colours follow the tree's selection state, so a check box row looks like a selected
        // or unselected label row.
        if (selected) 
          {
          cb.setBackground(c.getBackgroundSelectionColor());
          cb.setForeground(c.getTextSelectionColor());
          } 
          else 
            {
            cb.setBackground(c.getBackgroundNonSelectionColor());
            cb.setForeground(c.getTextNonSelectionColor());
            }
        cb.setOpaque(c.isOpaque());
        return cb;
        }
    // A column value that is not a CheckableElement, including null, falls back to the standard
    // label component.
    return c;
    }

public void setTreeColumnName(String treeColumnName) 
	{
	this.treeColumnName = treeColumnName;
	}
}
