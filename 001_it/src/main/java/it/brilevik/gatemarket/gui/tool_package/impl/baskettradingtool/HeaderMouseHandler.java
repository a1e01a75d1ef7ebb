package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** Rows inserted in or deleted from the orders model count again in the border's title; after a delete the menus follow the selection left. */
class HeaderMouseHandler implements GTableModelListener {

	final BasketTradingWindow window;

	HeaderMouseHandler(BasketTradingWindow window) {
		this.window = window;
	}

	public boolean rowsInserted(GTableModelEvent e) {
		window.updateBorderTitle();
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
		window.updateBorderTitle();
		return false;
	}

	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}

	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}
}
