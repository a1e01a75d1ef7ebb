package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

// this handles mouse motion events for the table
// we want to use a hand cursor on the bottom right corner of a cell
class TableMotionListener implements MouseMotionListener {

	final TableDragSelector selector;

	TableMotionListener(TableDragSelector s) {
		selector = s;
	}

	// be sure to set the dragging flag when the mouse is inside a column
	@Override
	public void mouseDragged(MouseEvent e) {
		try {
			Point dragPoint = e.getPoint();
			int dragColumn = selector.table.columnAtPoint(dragPoint);
			int dragRow = selector.table.rowAtPoint(dragPoint);
			// switch on or off the dragging flag; in multi select mode the same row is allowed too
			selector.dragging = selector.column == dragColumn
					|| (selector.multiSelect && selector.row == dragRow);
			// should not the mouse drag onto the same column, restore the mouse cursor
			if (!selector.dragging) {
				selector.table.setCursor(TableDragSelector.defaultCursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// restore the cursor
			selector.table.setCursor(TableDragSelector.defaultCursor);
		}
	}

	// use a hand cursor when the mouse is over the bottom right corner of a
	// selected cell
	@Override
	public void mouseMoved(MouseEvent e) {
		Point mousePoint = e.getPoint();
		int rowUnderMouse = selector.table.rowAtPoint(mousePoint);
		int columnUnderMouse = selector.table.columnAtPoint(mousePoint);
		// if the current cell is not selected, let the default
		// cursor
		if (!selector.table.isCellSelected(rowUnderMouse, columnUnderMouse)) {
			selector.table.setCursor(TableDragSelector.defaultCursor);
			return;
		} else {
			Rectangle cellArea = selector.table.getCellRect(rowUnderMouse, columnUnderMouse, false);
			// The hand cursor zone is a 10x10 pixel square centred on the cell's bottom right
			// corner, 5 pixels each way.
			int borderWidth = 5;
			double xValue = cellArea.getX();
			double yValue = cellArea.getY();
			double widthValue = cellArea.getWidth();
			double heightValue = cellArea.getHeight();
			double outerCellRight = xValue + widthValue;
			double outerCellBottom = yValue + heightValue;
			int mousePointX = mousePoint.x;
			int mousePointY = mousePoint.y;
			/*
			 * if the mouse point is near the bottom right corner of the cell, then display
			 * the hand cursor
			 */
			if (outerCellRight - borderWidth <= mousePointX && mousePointX <= outerCellRight + borderWidth
					&& outerCellBottom - borderWidth <= mousePointY && mousePointY <= outerCellBottom
							+ borderWidth) {
				selector.table.setCursor(TableDragSelector.handCursor);
			} else {
				// defaults to system mouse cursor
				selector.table.setCursor(TableDragSelector.defaultCursor);
			}
		}
	}

}
