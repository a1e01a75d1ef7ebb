package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** Keeps the control prices table's title (its row counts) up to date. */
class RowCountListener implements GTableModelListener {

	final ControlPricesPanel panel;

	RowCountListener(ControlPricesPanel panel) {
		this.panel = panel;
	}

	private boolean changed() {
		panel.updateTitle();
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		return changed();
	}

	@Override
	public boolean rowsInserted(GTableModelEvent e) {
		return changed();
	}

	@Override
	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent e) {
		return changed();
	}
}
