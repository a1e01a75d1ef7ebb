package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows a hand cursor over cells holding several delimited values, hinting they can be clicked.
 */
class CellHoverCursorListener extends MouseMotionAdapter {
  final MembersPanel this$0;

  CellHoverCursorListener(MembersPanel panel) {
    super();
    this.this$0 = panel;
  }

  public void mouseMoved(MouseEvent e) {
    Point location = e.getPoint();
    int columnIndex = this.this$0.table.columnAtPoint(location);
    int rowIndex = this.this$0.table.rowAtPoint(location);
    // -1 means the pointer is outside any cell; the cursor is then left unchanged.
    if (columnIndex != -1 && rowIndex != -1) {
      // Both indices go from view to model, since columns can move and rows can be sorted.
      String value = (String) ((KeyedTableModel) this.this$0.table.getModel()).getValueAt(this.this$0.table.getRowController().toModelRow(rowIndex), this.this$0.table.convertColumnIndexToModel(columnIndex));
      if (value != null && value.contains(EmirTextUtils.delimiter)) {
        this.this$0.table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      } else {
        this.this$0.table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }
}
