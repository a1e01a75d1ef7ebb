/*
 * Switches the table cursor to a hand over cells whose value contains EmirTextUtils.delimiter, the
 * same test GroupedCellRenderer uses to draw a link. Over any other cell the cursor goes back to
 * the default. It reads the panel's gTable on each move, so it assumes that table exists.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class TableCursorListener extends MouseMotionAdapter {

	final EmirTransactionsPanel panel;

	TableCursorListener(EmirTransactionsPanel _panel) {
		super();
		this.panel = _panel;
	}

	// Shows a hand cursor over cells holding several delimited items
	@Override
	public void mouseMoved(MouseEvent e) {
		Point evtPoint = e.getPoint();
		int column = panel.gTable.columnAtPoint(evtPoint);
		int row = panel.gTable.rowAtPoint(evtPoint);
		// columnAtPoint and rowAtPoint give -1 outside any cell; then the cursor is left as it
		// was.
		if (column != -1 && row != -1) {
			// The view row goes through the row controller and the view column through
			// convertColumnIndexToModel, so sorting or moving columns does not read the wrong
			// cell. The cell value must be a String or null, otherwise the cast fails.
			String value = (String) ((KeyedTableModel) panel.gTable.getModel()).getValueAt(panel.gTable.getRowController().toModelRow(row), panel.gTable.convertColumnIndexToModel(column));
			if (value != null && value.contains(EmirTextUtils.delimiter)) {
				panel.gTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				panel.gTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

}
