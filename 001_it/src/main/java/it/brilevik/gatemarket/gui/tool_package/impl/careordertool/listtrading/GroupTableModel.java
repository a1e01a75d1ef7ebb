package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/**
 * The owner filter of the list: the user's own care orders (My Care Orders), those of the other
 * operators of its scope (External Care Orders), or both.
 */
class GroupTableModel implements TableFilter {

	final ListTrading listTrading;
	private boolean own = true;
	private boolean external;

	GroupTableModel(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	void setOwnerFilter(boolean own, boolean external) {
		this.own = own;
		this.external = external;
	}

	public boolean accept(Map row, Object key, GTable table) {
		boolean mine = listTrading.tool.getUserName().equals(row.get("GMOperator"));
		return mine ? own : external;
	}
}
