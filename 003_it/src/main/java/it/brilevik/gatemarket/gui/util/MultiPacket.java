package it.brilevik.gatemarket.gui.util;

import java.awt.Cursor;

import javax.swing.JTable;

/**
 * A table that fills a picked cell's value down, as its mouse handlers (CellMouseAdapter,
 * CellMouseMotionListener) see it: over the selected cell's corner the cursor turns to
 * resizeCursor; a double click there copies the cell into the rows below, a drag from there copies
 * it into the selected cells (of the selected columns too with extendSelection). The panel applies
 * each value.
 */
public abstract class MultiPacket {
	static final Cursor defaultCursor = Cursor.getDefaultCursor();

	static final Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);

	JTable table;

	int selectedRow;

	int selectedColumn;

	boolean dragging;

	boolean extendSelection;

	/** Puts value into the cell; ctrl: the Control key was down. */
	abstract void applyValue(Object value, int row, int column, boolean ctrl);
}
