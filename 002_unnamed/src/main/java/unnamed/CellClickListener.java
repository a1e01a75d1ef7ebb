/*
 * Opens the members panel's detail view when a left click lands on a table cell whose text
 * contains the EmirTextUtils delimiter. The cell's text is split at that delimiter and the pieces
 * go to showDetails. It uses the same test as the hover cursor listener, so only cells shown with
 * a hand cursor react.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

class CellClickListener extends MouseAdapter {
  final MembersPanel membersPanel;

  CellClickListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void mouseClicked(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {

      Point location = e.getPoint();
      GTable sourceTable = (GTable) e.getSource();
      int columnIndex = sourceTable.columnAtPoint(location);
      int rowIndex = sourceTable.rowAtPoint(location);

      if (columnIndex != -1 && rowIndex != -1) {
        // if click in a group column
        TableModel model = sourceTable.getModel();
        // The view row and column are mapped to model indices, so sorting, filtering or moved
        // columns still read the clicked cell. The row comes from the event's table and the column
        // from membersPanel.table, so both name the same cell only when this listener is on that
        // table.
        String value = (String) ((KeyedTableModel) model).getValueAt(sourceTable.getRowController().toModelRow(rowIndex), this.membersPanel.table.convertColumnIndexToModel(columnIndex));
        // Null cells and cells holding a single value are ignored. split treats the delimiter as a
        // regular expression and drops trailing empty pieces, so a value ending in the delimiter
        // gives one fewer item.
        if ((value != null) && value.contains(EmirTextUtils.delimiter)) {
          // then launch dialog
          String[] values = value.split(EmirTextUtils.delimiter);
          this.membersPanel.showDetails(values);
        }
      }
    }
  }
}
