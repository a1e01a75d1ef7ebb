/*
 * Handles clicks and drag release on the grouped header. A click sorts the column under the
 * pointer when reordering is allowed, and a double click on a column edge sizes that column to
 * fit. On release after a drag that moved a column, the Swing move is undone and the column, or
 * the group holding it, is moved again as a block.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class HeaderMouseListener implements MouseListener
{
  final GroupableTableHeader header;

  HeaderMouseListener(GroupableTableHeader header)
  {
    this.header = header;
  }

  public void mouseClicked(MouseEvent e)
  {
    TableColumnModel tablecolumnmodel = header.getColumnModel();
    // Hit-testing 5 pixels left of the pointer makes a click just inside a column's left edge
    // resolve to the column on its left, whose right edge is the resize edge.
    int i = tablecolumnmodel.getColumnIndexAtX(e.getX()-5);
    if (header.getReorderingAllowed())
      header.sortByColumn(i);
    if (e.getClickCount() != 2)
    	return;
	if (header.getCursor().getType() == Cursor.E_RESIZE_CURSOR)
		header.resizeColumnToFit(i);
  }

  public void mousePressed(MouseEvent e)
  {
    header.mousePressed = true;
  }

  public void mouseReleased(MouseEvent e)
  {
    header.mousePressed = false;
    if (header.colMove && header.mouseDragOn)
    {
      TableColumnModel tcmodel = header.getColumnModel();
      header.mouseDragOn = false;
      header.colMove     = false;
      int i = header.dragFrom;
      int j = header.dropTo;
      // Putting the column back makes i and j refer to the layout from before the drag.
      tcmodel.moveColumn(header.dropTo,header.dragFrom); // rollback move di un colonna
      TableColumn tcolf = header.getColumnModel().getColumn(i);
      TableColumn tcolt = header.getColumnModel().getColumn(j);
      ColumnGroup tatf = header.findTopGroupOfColumn(tcolf);
      ColumnGroup tat = header.findTopGroupOfColumn(tcolt);
      // group top ancestor
      ColumnGroup ancestor; 
      // Both columns need a top group for a common ancestor; otherwise the search starts at the
      // top level.
      if (tatf == null || tat == null)
    	  	ancestor = null;
      else
    	  	ancestor = tatf.getCommonAncestor(tat);
      
      ColumnGroup agf = header.findParentOfColumn(ancestor,tcolf); // gruppo che contiene tcolf
      ColumnGroup agt = header.findParentOfColumn(ancestor,tcolt); // gruppo che contiene tcolt
      
      Iterator itColFrom;
      
      // When the source's parent is the ancestor itself or absent, only the dragged column moves;
      // otherwise its whole group moves, in the order given by the direction flag.
      if (agf == ancestor || agf == null) {
    	  	Vector<TableColumn> nc = new Vector<TableColumn>();
    	  	nc.add(tcolf);
    	  	itColFrom = nc.iterator();
      } else {
    	  	itColFrom = agf.getColumnIterator(j > i);
      }
      
      int column;
      // The target is j, or the position of the first column that agt's iterator yields for the
      // opposite direction.
      if (agt == ancestor || agt == null)
    	  	column = j;
      else
    	  	column = header.getColumnModelIndex((TableColumn) agt.getColumnIterator(j <= i).next());
      Iterator iterator = itColFrom;
      
      // Each column's index is looked up again because earlier moves shift positions.
      while (iterator.hasNext())
        tcmodel.moveColumn(header.getColumnModelIndex((TableColumn)iterator.next()), column);
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }
}
