/*
 * Table model listener that keeps the control panel's row count title current. Inserted and
 * deleted rows refresh the title, other events are ignored, and every callback returns false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class RowSelectionFilter implements GTableModelListener {
	
	final MarketMakersControlPanel panel;
	
	RowSelectionFilter(MarketMakersControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsInserted(GTableModelEvent e) {
		// A change in the number of rows is the only event that alters the title, so only inserts
		// and deletes refresh it.
		panel.updateRowCountTitle();
		return false;
	}
	
	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}
}
