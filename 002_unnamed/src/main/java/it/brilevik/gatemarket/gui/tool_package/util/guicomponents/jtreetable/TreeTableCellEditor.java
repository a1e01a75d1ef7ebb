/*
 * Edits the tree column without ever entering edit mode: the editor component is the tree, and
 * isCellEditable instead forwards each mouse event to the tree, shifted into its coordinates, then
 * returns false.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TreeTableCellEditor extends BaseCellEditor implements TableCellEditor 
{
	final TreeTable treeTable; 
	
	public TreeTableCellEditor(TreeTable treeTable) 
  {
  	this.treeTable = treeTable;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
  {
    return treeTable.tree;
  }

  public boolean isCellEditable(EventObject eventobject) 
  {
    if (eventobject instanceof MouseEvent) {
      // Scans from the last view column, so the rightmost TreeNodeColumn-class column is used.
      // Example: if it starts at x 120, a click at 135 reaches the tree at x 15; y is unchanged.
      for (int i = treeTable.getColumnCount() - 1; i >= 0; i--) 
      {
        if (treeTable.getColumnClass(i) == TreeNodeColumn.class) 
        {
          MouseEvent event = (MouseEvent) eventobject;
          MouseEvent evtNew
              = new MouseEvent(treeTable.tree, event.getID(),
              event.getWhen(), event.getModifiers(),
              event.getX() - treeTable.getCellRect(0, i, true).x,
              event.getY(), event.getClickCount(),
              event.isPopupTrigger());
          treeTable.tree.dispatchEvent(evtNew);
          return false;
        }
      }
      return false;
    }
    return false;
  }
}
