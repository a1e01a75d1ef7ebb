package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** The trades filters chosen apply to the query window's table, whose totals follow. */
class TradesFilterListener implements FilterStateListener {

	private final TradesQueryWindow window;

	TradesFilterListener(TradesQueryWindow window) {
		this.window = window;
	}

	public void applyFilters(TableFilter[] filters) {
		window.table.applyFilter(filters);
		window.showWithChecked();
	}

	public void commitFilters(TableFilter[] filters) {
		applyFilters(filters);
	}

	public void revertFilters() {
		applyFilters(null);
	}
}
