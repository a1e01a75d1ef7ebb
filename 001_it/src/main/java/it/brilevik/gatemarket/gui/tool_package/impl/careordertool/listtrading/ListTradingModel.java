package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * The rows of the list trading window: one a care order, keyed by its CID.
 */
class ListTradingModel extends KeyedTableModel {

	ListTradingModel(String key) {
		super(key);
	}

	static ListTradingModel create(String key) {
		return new ListTradingModel(key);
	}

	/** The window is closed: its rows go. */
	void destroy() {
		clearRows();
	}
}
