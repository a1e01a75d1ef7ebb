/*
 * Tracks the pointer over a MultiPacket table: moving shows a resize cursor near the bottom-right
 * corner of a selected cell, and dragging keeps the panel's dragging flag true only while the
 * pointer stays in the anchor's column, or its row with extendSelection, which CellMouseAdapter
 * checks on release.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class CellMouseMotionListener implements MouseMotionListener {

	final MultiPacket panel;

 	CellMouseMotionListener(MultiPacket panelValue) {
		panel = panelValue;
	}

	@Override public void mouseDragged(MouseEvent event) {
		try {
			Point point = event.getPoint();
			int column = panel.table.columnAtPoint(point);
			int row = panel.table.rowAtPoint(point);
			panel.dragging = false;
			if (panel.selectedColumn == column || (panel.extendSelection && panel.selectedRow == row)) {
				panel.dragging = true;
			}
			// Dropping the cursor back to default makes both the release and double-click fills
			// skip.
			if (!panel.dragging) {
				panel.table.setCursor(MultiPacket.defaultCursor);
			}
 		} catch(Exception e){
			e.printStackTrace();
			panel.table.setCursor(MultiPacket.defaultCursor);
 		}
	}

	@Override public void mouseMoved(MouseEvent event) {
		Point point = event.getPoint();
		int row = panel.table.rowAtPoint(point);
		int column = panel.table.columnAtPoint(point);
		if (!panel.table.isCellSelected(row, column)) {
			panel.table.setCursor(MultiPacket.defaultCursor);
		} else {
			Rectangle r = panel.table.getCellRect(row, column, false);
			int tol = 5;
			double rx = r.getX();
			double ry = r.getY();
			double mx = rx + r.getWidth();
			double my = ry + r.getHeight();
			int px = point.x;
			int py = point.y;
			// A 5-pixel box around the corner: for a cell at x 100, y 48, 50 by 24, the corner is
			// (150, 72), so a pointer at (147, 75) gets the resize cursor.
			if (px >= mx - tol && px <= mx + tol &&
					py >= my - tol && py <= my + tol) {
				panel.table.setCursor(MultiPacket.resizeCursor);
			} else {
				panel.table.setCursor(MultiPacket.defaultCursor);
			}
		}
	}
}
