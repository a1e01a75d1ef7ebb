/*
 * Keeps the owning OLTablePanel's row count current: the table model reports row insertions and
 * deletions here, and each one calls updateRowCount, while cell, row-update, structure and
 * data-change events are ignored and every handler returns false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class OLCellEditListener implements GTableModelListener {

	final OLTablePanel owner;
	OLCellEditListener (OLTablePanel o) {
		owner = o;
	}

	@Override
	public boolean cellUpdated(final GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsUpdated(final GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsInserted(final GTableModelEvent e) {
		owner.updateRowCount();
		return false;
	}

	@Override
	public boolean rowsDeleted(final GTableModelEvent e) {
		owner.updateRowCount();
		return false;
	}

	@Override
	public boolean structureChanged(final GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean dataChanged(final GTableModelEvent e) {
		return false;
	}
}
