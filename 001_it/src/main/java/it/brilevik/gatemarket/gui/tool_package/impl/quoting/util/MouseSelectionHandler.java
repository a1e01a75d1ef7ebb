package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The mouse of a quoting table in cell selection: a click with Ctrl adds the cell to the selected
 * cells or takes it away; when a drag that selected cells ends, the table's selected cells are
 * rebuilt from its selection and the normal cursor comes back.
 */
class MouseSelectionHandler extends MouseAdapter {

	final QuotingTable table;

	MouseSelectionHandler(QuotingTable table) {
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!e.isControlDown() || e.isShiftDown() || table.selectedCells == null) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (row < 0 || column < 0) {
			return;
		}
		CellPosition cell = new CellPosition(row, column);
		if (!table.selectedCells.remove(cell)) {
			table.selectedCells.add(cell);
		}
		table.repaintTable();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (table.getCursor().equals(TableMouseHandler.SELECTION_CURSOR)) {
			table.setCursor(Cursor.getDefaultCursor());
			SwingUtilities.invokeLater(new SelectionRefresher(this));
		}
	}
}
