package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Rectangle;

// Scrolls the table to the cell passed in and hides the dialog if it is visible
class SelectCellRunnable implements Runnable {
	
	private final FindFrame frame;
	final private int row;
	final private int column;
	
	/**
	 * Row and column are view indices passed straight to the table.
	 */
	SelectCellRunnable(final FindFrame frame, final int row, final int column) {
		this.frame = frame;
		this.row = row;
		this.column = column;
	}
	
	/**
	 * Scrolls the cell into view; focus goes back to the table and the dialog hides only when it
	 * is visible.
	 */
	public void run() {
		Rectangle rect = frame.table.getCellRect(row, column, false);
		frame.table.scrollRectToVisible(rect);
		
		if (frame.isVisible()) {
			frame.table.requestFocus();
			frame.hideDialog();
		}
	}

}
