/*
 * Shows a hand cursor on the members table over cells whose text contains the EmirTextUtils
 * delimiter, and the default cursor over other cells. These are the same cells that
 * CellClickListener opens details for.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CellHoverCursorListener extends MouseMotionAdapter {
  final MembersPanel membersPanel;

  CellHoverCursorListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void mouseMoved(MouseEvent e) {
    Point location = e.getPoint();
    int columnIndex = this.membersPanel.table.columnAtPoint(location);
    int rowIndex = this.membersPanel.table.rowAtPoint(location);
    // Outside any cell the cursor is left unchanged, so a hand cursor can stay until the pointer
    // next moves over a cell.
    if (columnIndex != -1 && rowIndex != -1) {
      // The view row and column are mapped to model indices, so sorting or moved columns still
      // test the cell under the pointer.
      String value = (String) ((KeyedTableModel) this.membersPanel.table.getModel()).getValueAt(this.membersPanel.table.getRowController().toModelRow(rowIndex), this.membersPanel.table.convertColumnIndexToModel(columnIndex));
      if (value != null && value.contains(EmirTextUtils.delimiter)) {
        this.membersPanel.table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      } else {
        this.membersPanel.table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }
}
