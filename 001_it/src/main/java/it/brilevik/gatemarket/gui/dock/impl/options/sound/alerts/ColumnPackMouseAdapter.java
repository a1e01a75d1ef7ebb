/*
 * Header mouse listener that sizes a column through MessageTable.packColumn. It acts only on a
 * double click while the header shows the resize cursor, and it packs the column to the left or
 * right of the border that was clicked.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class ColumnPackMouseAdapter extends MouseAdapter {
	private final MessageTable table;
	ColumnPackMouseAdapter(MessageTable mt) { super(); table = mt; }

  // -------------------------------------------------------------- Public Methods

  public void mouseReleased(MouseEvent evt) {
    TableColumnModel columnModel = this.table.getColumnModel();
    int viewColumn = columnModel.getColumnIndexAtX(evt.getX());
    // Clicks outside any header column are ignored.
    if (viewColumn == -1) return;
    int column = this.table.convertColumnIndexToModel(viewColumn);
    if (column == -1) return;
    int clicks = evt.getClickCount();
    JTableHeader th = (JTableHeader) evt.getSource();
    if (th.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
      if (clicks == 2) {
        Rectangle r = th.getHeaderRect(viewColumn);
        // Shrinks the rect by 3 pixels on each side, so a click inside it is not on a border.
        // Example: x=100 and width=80 become x=103 and width=74, with middle 140. A click at x=101
        // packs the previous column and a click at x=178 packs this one.
        r.grow(-3, 0);
        Point p = evt.getPoint();
        if (r.contains(p)) return;
        int middle = (r.x + (r.width >> 1));
        // c is a view index, and it is -1 for a click at the first column's left edge.
        int c = (p.x < middle) ? viewColumn - 1 : viewColumn;
        this.table.packColumn(c);
        return;
      }
    }
  }
}
