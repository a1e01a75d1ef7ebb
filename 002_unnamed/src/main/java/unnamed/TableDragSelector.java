package unnamed;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;

/**
 * The TableDragSelector class allows to select a table cell and drag the mouse to select
 * all the cells with the same initial column, or the same row when the multi select mode
 * is enabled. This object tries to mimic the spreadsheet behavior. Every time a cell is
 * selected and the mouse is dragged the cell listeners are notified for every cell
 * selected.<p>
 * The multiSelect property let the user specify if selection must take place column wise
 * (default behavior) or multi column wise.
 */
public class TableDragSelector {

	protected JTable table = null;

	boolean dragging;

	// saves the cell selected when mouse was first pressed
	int row;

	int column;

	public static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

	public static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	// listeners for the JTable
	protected TableClickListener mouseListener;

	protected TableMotionListener motionListener;

	/**
	 * Holds CellEventListener instances; duplicates are rejected in addCellListener.
	 */
	protected ArrayList cellListeners = new ArrayList();

	boolean multiSelect;

	public TableDragSelector(JTable t) {
		this(t, false);
	}

	public TableDragSelector(JTable t, boolean multiSelect) {
		this.table = t;
		mouseListener = new TableClickListener(this);
		motionListener = new TableMotionListener(this);
		this.multiSelect = multiSelect;
	}

	/**
	 * Adding, removing and firing share the selector lock, so the list does not change during a
	 * fireCellEvent loop.
	 */
	public synchronized void addCellListener(CellEventListener l) {
		if (cellListeners.contains(l)) {
			return;
		}
		cellListeners.add(l);
	}

	public synchronized void removeCellListener(CellEventListener l) {
		cellListeners.remove(l);
	}

	@SuppressWarnings("unchecked")
	final synchronized void fireCellEvent(Object value, int row, int col, boolean controlDown) {
		Iterator it = cellListeners.iterator();
		while (it.hasNext()) {
			CellEventListener l = (CellEventListener) it.next();
			l.onCellEvent(table, value, row, col, controlDown);
		}
	}

	public TableClickListener getMouseListener() {
		return mouseListener;
	}

	public TableMotionListener getMotionListener() {
		return motionListener;
	}
}
