package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TradeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The trades table of the trading windows: each row a trade, keyed by the column the tool names.
 * Besides the rows it keeps the trades counted in the position and the rows the user has checked.
 */
public class TradeTableModel extends KeyedTableModel {

	/** Changes of the checked rows. */
	public static final int ADD = 1;
	public static final int REMOVE = 2;

	/** The column that shows and takes each row's check (CheckBoxCellRenderer, its editor). */
	public static final String CHECK = "Check";

	/** Row key to Boolean: the rows the user has checked. */
	public final Map checkedRows = Collections.synchronizedMap(new HashMap());

	private final Set positionTrades = Collections.synchronizedSet(new HashSet());
	private List selectedKeys = new ArrayList();

	public TradeTableModel(String key) {
		super(key);
	}

	/** The keys of the rows selected in the table that shows this model. */
	public void setSelectedKeys(List keys) {
		selectedKeys = new ArrayList(keys);
	}

	/**
	 * The trade's value of the field, as the check box column reads it: "Cancelled" for a cancelled
	 * trade, null for none.
	 */
	public String subscribeInstrument(TradeData trade, String field, boolean checkStatus) {
		if (trade == null) {
			return null;
		}
		String value = trade.getProperty(field);
		if (checkStatus && TradeData.STATUS_CANCELLED.equals(value)) {
			return "Cancelled";
		}
		return value;
	}

	/** Checks (ADD) or unchecks (REMOVE) the trade's row; with refresh the table repaints. */
	public void updateInstrumentList(TradeData trade, int change, boolean refresh) {
		if (change == ADD) {
			checkedRows.put(trade.getTradeKey(), Boolean.TRUE);
		} else if (change == REMOVE) {
			checkedRows.remove(trade.getTradeKey());
		}
		if (refresh) {
			refresh();
		}
	}

	/** Only the check column is edited. */
	public boolean isCellEditable(int row, int col) {
		return CHECK.equals(getColumnName(col));
	}

	/** A check cell clicked checks or unchecks its trade; other columns keep their values. */
	public void setValueAt(Object value, int row, int col) {
		if (CHECK.equals(getColumnName(col))) {
			new AddRemoveTask(this, getRowKey(row), Boolean.TRUE.equals(value)).run();
			SwingUtilities.invokeLater(new RefreshRunnable(this));
		} else {
			super.setValueAt(value, row, col);
		}
	}

	public void refresh() {
		fireTableDataChanged();
	}

	public void markAllRows() {
		for (int i = 0; i < getRowCount(); i++) {
			checkedRows.put(getRowKey(i), Boolean.TRUE);
		}
		refresh();
	}

	public void unmarkAllRows() {
		checkedRows.clear();
		refresh();
	}

	public void markSelectedRows() {
		for (Iterator i = selectedKeys.iterator(); i.hasNext();) {
			checkedRows.put(i.next(), Boolean.TRUE);
		}
		refresh();
	}

	public void unmarkSelectedRows() {
		for (Iterator i = selectedKeys.iterator(); i.hasNext();) {
			checkedRows.remove(i.next());
		}
		refresh();
	}

	/** The trades counted in the position. */
	public void addTrade(TradeData trade) {
		positionTrades.add(trade.getTradeKey());
	}

	public void updateTrade(TradeData trade) {
		positionTrades.add(trade.getTradeKey());
	}

	public void removeTrade(TradeData trade) {
		positionTrades.remove(trade.getTradeKey());
		checkedRows.remove(trade.getTradeKey());
	}

	/** No trade counted in the position, no row checked. */
	public void clear() {
		positionTrades.clear();
		checkedRows.clear();
	}
}
