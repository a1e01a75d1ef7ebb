package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// this handles mouse click events for the table
// we want to use a double click as the trigger to activate the cell
class TableClickListener extends MouseAdapter {

	final TableDragSelector selector;

	TableClickListener(TableDragSelector s) {
		super();
		selector = s;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			Point p = e.getPoint();
			int cell_clicks = e.getClickCount();
			if (cell_clicks == 1) {
				int row = selector.table.rowAtPoint(p);
				int column = selector.table.columnAtPoint(p);
				// saving cell row and column;
				selector.row = row;
				selector.column = column;
			} else if (cell_clicks == 2) {
				// a second click selects the rows from the source cell down to the end
				// and passes the source cell value to each of them
				if (selector.table.getCursor().equals(TableDragSelector.defaultCursor)) {
					return;
				}
				// get selected cells value
				Object srcValue = selector.table.getValueAt(selector.row, selector.column);
				int endRow = selector.table.getRowCount();
				// Both ends of the interval are inclusive, so the interval ends at the last row
				// index.
				selector.table.getSelectionModel().setSelectionInterval(selector.row, endRow - 1);
				boolean controlDown = e.isControlDown();
				// With control held, the source cell also receives the event; otherwise only the
				// rows below it do.
				if (controlDown) {
					selector.fireCellEvent(srcValue, selector.row, selector.column, controlDown);
				}
				for (int i = selector.row + 1; i < endRow; i++) {
					selector.fireCellEvent(srcValue, i, selector.column, controlDown);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// this handles the mouse release event
	@Override
	public void mouseReleased(MouseEvent e) {
		try {
			// for a drag operation the dragging flag must be set
			if (!selector.dragging) {
				return;
			}
			// if the cursor is not the hand cursor, nothing to do for
			// the mouse release
			if (selector.table.getCursor().equals(TableDragSelector.defaultCursor)) {
				return;
			}
			// restore the cursor
			selector.table.setCursor(TableDragSelector.defaultCursor);
			// Clears the drag before firing, so a failing listener cannot leave the drag running.
			selector.dragging = false;
			// get selected cells value
			Object srcValue = selector.table.getValueAt(selector.row, selector.column);
			// get selection ranges
			int[] selectedRows = selector.table.getSelectedRows();
			int[] selectedCols = null;
			// if working in multi select mode, then all the selected columns are acquired
			if (selector.multiSelect) {
				selectedCols = selector.table.getSelectedColumns();
			} else {
				selectedCols = new int[] { selector.column };
			}
			boolean controlDown = e.isControlDown();
			// if control key is pressed, the current selected cell receives the event
			// and after all the other cells too
			if (controlDown) {
				selector.fireCellEvent(srcValue, selector.row, selector.column, controlDown);
			}
			/*
			 * processing: for each selected column; for each selected row; for each cell,
			 * apply the source cell content and then regenerate a cell event from the
			 * destination cell; remember not to include the source cell again
			 */
			for (int colidx = 0; colidx < selectedCols.length; colidx++) {
				int col = selectedCols[colidx];
				for (int rowidx = 0; rowidx < selectedRows.length; rowidx++) {
					int row = selectedRows[rowidx];
					// Skips the source cell, since with control it has already been notified
					// above.
					if (row != selector.row || col != selector.column) {
						// Checks each cell because the selected rows and columns can form a set
						// that is not a full rectangle.
						if (selector.table.isCellSelected(row, col)) {
							selector.fireCellEvent(srcValue, row, col, controlDown);
						}
					}
				}
			}

		} catch (Exception ex) {
			// The cursor goes back to default even when a listener throws.
			ex.printStackTrace();
			// restore the cursor
			selector.table.setCursor(TableDragSelector.defaultCursor);
		}
	}
}
