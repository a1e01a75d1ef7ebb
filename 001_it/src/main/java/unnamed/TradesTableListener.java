package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** New trades of the window's table count in its totals; other changes leave them. */
class TradesTableListener implements GTableModelListener {

	private final TradesQueryWindow window;

	TradesTableListener(TradesQueryWindow window) {
		this.window = window;
	}

	public boolean rowsInserted(GTableModelEvent event) {
		window.checkRows(event);
		return false;
	}

	public boolean structureChanged(GTableModelEvent event) {
		return false;
	}

	public boolean rowsDeleted(GTableModelEvent event) {
		return false;
	}

	public boolean dataChanged(GTableModelEvent event) {
		return false;
	}

	public boolean rowsUpdated(GTableModelEvent event) {
		return false;
	}

	public boolean cellUpdated(GTableModelEvent event) {
		return false;
	}
}
