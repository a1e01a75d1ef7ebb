package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class RFQCellEditListener implements GTableModelListener {

	final RfqPanel owner;
	RFQCellEditListener (RfqPanel o) {
		owner = o;
	}

	@Override
	public boolean onBeforeEdit(final GTableModelEvent e) {
		// Every hook returns false and only refreshes the title after edits or clears.
		return false;
	}

	@Override
	public boolean onBeforeCommit(final GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean onCellEdited(final GTableModelEvent e) {
		owner.updateTitle();
		return false;
	}

	@Override
	public boolean onCellCleared(final GTableModelEvent e) {
		owner.updateTitle();
		return false;
	}

	@Override
	public boolean onBeforeDelete(final GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean onBeforeInsert(final GTableModelEvent e) {
		return false;
	}
}
