/*
 * Tracks column drags for the header: the first column move after a press marks a move and stores
 * its start index, and every move updates the target index. After a drag, dragFrom holds the
 * original position and dropTo the last one.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class HeaderColumnModelListener implements TableColumnModelListener
{
  final GroupableTableHeader header;

  HeaderColumnModelListener(GroupableTableHeader header)
  {
    this.header = header;
  }

  public void columnAdded(TableColumnModelEvent tablecolumnmodelevent)
  {
  }

  public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent)
  {
  }

  public void columnMoved(TableColumnModelEvent tablecolumnmodelevent)
  {
    if (header.mousePressed)
    {
      header.colMove = true;
      header.dragFrom = tablecolumnmodelevent.getFromIndex();
      // Clearing the press flag keeps later move events of the same drag from overwriting
      // dragFrom.
      header.mousePressed = false;
    }
    header.dropTo = tablecolumnmodelevent.getToIndex();
  }

  public void columnMarginChanged(ChangeEvent e)
  {
  }

  public void columnSelectionChanged(ListSelectionEvent e)
  {
  }
}
