package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Refreshes the row-count title on insert and delete; every method returns false.
 */
class RowSelectionFilter implements GTableModelListener {
	
	final MarketMakersControlPanel panel;
	
	RowSelectionFilter(MarketMakersControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean onUpdate(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean onChange(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean onInsert(GTableModelEvent e) {
		panel.updateRowCountTitle();
		return false;
	}
	
	@Override
	public boolean onDelete(GTableModelEvent e) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean onFilter(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean onSort(GTableModelEvent e) {
		return false;
	}
}
