/*
 * On a left-button double-click over a table cell, selects that row alone and asks the frame to
 * show its properties.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class TableDoubleClickListener extends MouseAdapter {
  final MarketMessagesToolFrame frame;
  TableDoubleClickListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }

  public void mouseClicked(MouseEvent e) {
    // getClickCount is 2 only on the second click of a double-click, so a triple click reports 3
    // and is ignored.
    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
      JTable table = (JTable) e.getComponent();
      Point p = e.getPoint();
      int row = table.rowAtPoint(p);
      int col = table.columnAtPoint(p);
      // A value of -1 means the point is outside every row or column, for example in empty space
      // below the last row, so nothing happens.
      if (row != -1 && col != -1) {
        // seleziona la riga
        table.getSelectionModel().setSelectionInterval(row, row);
        // The frame receives the view row index that rowAtPoint returned.
        frame.showRowProperties(row);
      }
    }
  }
}
