package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** Rows deleted from the orders model: the menus follow the selection left. */
class HeaderMouseHandler implements GTableModelListener {

	final BasketTradingWindow window;

	HeaderMouseHandler(BasketTradingWindow window) {
		this.window = window;
	}

	public boolean rowsInserted(GTableModelEvent e) {
		return false;
	}

	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	public boolean rowsDeleted(GTableModelEvent e) {
		window.updateSelectionState();
		return false;
	}

	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}

	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}
}
