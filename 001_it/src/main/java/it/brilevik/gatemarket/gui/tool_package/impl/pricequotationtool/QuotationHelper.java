package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.util.MarketEntry;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import unnamed.BookTracker;
import unnamed.OrderBookPanel;
import javax.swing.SwingUtilities;

/**
 * What the price quotation's windows share: the underlyings and the expire dates of each (filled
 * once by the tool at startup), the kinds of pane and their view ids, and the order kind and side
 * codes the panes' order commands pass on.
 */
public final class QuotationHelper {

	/** The underlyings of every market, sorted (MarketEntry). */
	public static List underLyings = Collections.EMPTY_LIST;
	/** The expire dates (SortableNamedDate, sorted) of each underlying's label. */
	public static Map expireDates = Collections.EMPTY_MAP;

	/** The data types of the panes. */
	public static final String FUTURE = "future", OPTION = "options", EQUITY = "equity", STRATEGIES = "strategies";

	/** The order kinds: trigger order, care order, cross order. */
	public static final int TO = 0, CO = 1, CROSS_ORDER = 2;
	/** The sides of an order; NONE lets the order entry ask. */
	public static final int BUY = 0, SELL = 1, NONE = -1;

	/** A view id holds its pane's type (0 future, 1 option, 2 equity, 3 strategies) in its last digit. */
	private static final int TYPES = 10;
	private static int lastViewId = 0;

	private QuotationHelper() {
	}

	/** The underlying of the list that is the value or is named by it (in any case); null if none. */
	public static Object toUnderlying(List underlyings, Object value) {
		if (value == null || value instanceof MarketEntry) {
			return value;
		}
		String name = value.toString().trim();
		for (Iterator i = underlyings.iterator(); i.hasNext();) {
			MarketEntry entry = (MarketEntry) i.next();
			if (entry.getName().equalsIgnoreCase(name)) {
				return entry;
			}
		}
		return null;
	}

	/** The data type names of a pane type (0 future, 1 option, 2 equity, 3 strategies); of any other, all four. */
	public static String[] getTypeNames(int type) {
		String[] names = { FUTURE, OPTION, EQUITY, STRATEGIES };
		return type >= 0 && type < names.length ? new String[] { names[type] } : names;
	}

	public static boolean isOfType(int type, int viewId) {
		return viewId % TYPES == type;
	}

	public static synchronized int newViewId(int type) {
		lastViewId += TYPES;
		return lastViewId + type;
	}

	/**
	 * A stored view id of the type is kept (and no new id takes it when reserve is set); any other
	 * gets a new id of the type.
	 */
	public static synchronized int resolveViewId(int viewId, int type, boolean reserve) {
		if (!isOfType(type, viewId)) {
			return newViewId(type);
		}
		if (reserve) {
			lastViewId = Math.max(lastViewId, viewId - type);
		}
		return viewId;
	}

	/** Puts the window of the component into or out of its wait state, on the event thread. */
	public static void setBusy(JComponent component, boolean busy) {
		if (component != null) {
			SwingUtilities.invokeLater(new WaitStateTask(component, busy));
		}
	}
	/** The component is enabled again (or disabled), its wait state ended once it is. */
	public static void setEnabled(JComponent component, boolean enabled) {
		if (component != null) {
			component.setEnabled(enabled);
			if (enabled) {
				setBusy(component, true);
			}
		}
	}

	/** The font a book in a row starts with, before the grid's own: the tables' font. */
	public static Font createBookFont() {
		Font font = UIManager.getFont("Table.font");
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 11);
	}

	/** The row of the books fits its grid row height and the book's levels. */
	public static void updateBookRows(OrderBookPanel book, KeyedTableModel prices, BookTracker books) {
		if (books == null) {
			return;
		}
		GTable table = books.getTable();
		int row = table.getRowController().convertRowKeyToRowView(books.getSelectedKey());
		if (row != -1) {
			updateRowHeight(table, row, table.getRowHeight(row), table.getRowHeight() + book.getBookHeight(),
					System.currentTimeMillis(), null);
		}
	}

	/** Sets the row's height, from its height now to the given one, then runs done (if any). */
	public static void updateRowHeight(GTable table, int row, int from, int to, long when, Runnable done) {
		if (from != to) {
			table.setRowHeight(row, to);
		}
		if (done != null) {
			done.run();
		}
	}
	/** The bid's and the ask's columns of a pane (their internal names, as the option panes name them). */
	public static final String[] BID_COLUMNS = { "BID_SIZE", "BID" }, ASK_COLUMNS = { "ASK", "ASK_SIZE" };

	/** Whether the pane's column (its internal name) is one of the columns. */
	static boolean isColumnOf(String columnId, String[] columns) {
		return java.util.Arrays.asList(columns).contains(columnId);
	}

	/**
	 * Whether a column of a table of call and put rows (its internal name) is a call's: named, as the row's call
	 * instrument cInstr is, with a lower-case c before its upper-case name.
	 */
	public static boolean isCallColumn(String columnId) {
		return isSideColumn(columnId, 'c');
	}

	/** Whether such a column is a put's: named, as the row's put instrument pInstr is, with a lower-case p before its name. */
	public static boolean isPutColumn(String columnId) {
		return isSideColumn(columnId, 'p');
	}

	private static boolean isSideColumn(String columnId, char side) {
		return columnId != null && columnId.length() > 1 && columnId.charAt(0) == side && Character.isUpperCase(columnId.charAt(1));
	}

	/** Whether the pane's column (its internal name) is the strike price's. */
	public static boolean isStrikeColumn(String columnId) {
		return "STRIKE".equals(columnId);
	}

	/** Repaints the row's cells from one column to another (view indexes), then runs done (if any). */
	public static void refreshCells(JTable table, int row, int fromColumn, int toColumn, long stamp, Runnable done) {
		if (row >= 0 && row < table.getRowCount()) {
			Rectangle r = table.getCellRect(row, fromColumn, true).union(table.getCellRect(row, toColumn, true));
			table.repaint(r);
		}
		if (done != null) {
			done.run();
		}
	}
	/** Repaints the row's cells under the book's columns (their internal names). */
	public static void refreshRow(GTable table, OrderBookPanel book, int row, String[] columns) {
		for (int i = 0; row >= 0 && i < columns.length; i++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (columns[i].equals(table.getColumnInternalName(c))) {
					refreshCells(table, row, c, c, System.currentTimeMillis(), null);
				}
			}
		}
	}
}
