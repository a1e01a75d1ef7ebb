package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterStateListener;

/** Filters applied or committed in the filter dialog are applied to the orders table. */
class BasketTableUtils implements FilterStateListener {

	final BasketTradingWindow window;

	BasketTableUtils(BasketTradingWindow window) {
		this.window = window;
	}

	public void applyFilters(TableFilter[] filters) {
		window.applyFilters(filters);
	}

	public void commitFilters(TableFilter[] filters) {
		applyFilters(filters);
	}

	public void revertFilters() {
	}
}
