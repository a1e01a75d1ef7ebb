package it.brilevik.gatemarket.gui.util;

import java.awt.Cursor;

import javax.swing.JTable;

/**
 * A table that fills a picked cell's value down, as its mouse handlers (CellMouseAdapter,
 * CellMouseMotionListener) see it: a double click copies the selected cell into the rows below,
 * and a drag of the selection's corner (where the cursor turns to resizeCursor) copies it into the
 * selected cells (the selected columns too with extendSelection). The panel applies each value.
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
