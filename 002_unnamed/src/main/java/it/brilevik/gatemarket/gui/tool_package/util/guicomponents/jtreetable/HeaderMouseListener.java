/*
 * Handles header clicks: a double click on a column border packs that column to its content, and a
 * single click elsewhere on a sortable column sorts the model by it, flipping the direction on
 * repeated clicks of the same column.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** 
 * if somebody clicks on a column header, the column is sorted 
 * */
class HeaderMouseListener extends MouseAdapter 
{
	final TreeTable treeTable;
	
  HeaderMouseListener(TreeTable treeTable) 
  {
  	this.treeTable = treeTable;
  }

  public void mouseClicked(MouseEvent event) 
  {
    TableColumnModel columnModel = treeTable.getColumnModel();
    // The column is looked up 5 pixels left of the click; packing uses this view index, sorting
    // uses the model index.
    int viewColumn = columnModel.getColumnIndexAtX(event.getX() - 5);
    int column = treeTable.convertColumnIndexToModel(viewColumn);
    int clickCount = event.getClickCount();
    JTableHeader header = (JTableHeader) event.getSource();

    if (clickCount == 2) {
      final Cursor cursor = header.getCursor();
      if (cursor.getType() != Cursor.E_RESIZE_CURSOR)
        return;

      treeTable.packColumn(viewColumn);
      return;
    } else if (!treeTable.model.isSortable(column) 
          || clickCount != 1 
          || column == -1) {
      return;
    }

    final Cursor cursor = header.getCursor();
    if (cursor.getType() == Cursor.E_RESIZE_CURSOR) {
      return;
    }

    // Example: with column 2 not yet sorted, the first click sets index 2 and ascending false; the
    // next click on 2 flips it to true.
    boolean newAsc = (column == treeTable.sortedColumnIndex);
    treeTable.sortedColumnIndex = column;
    treeTable.sortedColumnAscending = newAsc ? !treeTable.sortedColumnAscending : false;
    treeTable.model.sortByColumn(treeTable.sortedColumnIndex, treeTable.sortedColumnAscending);
  }
}
