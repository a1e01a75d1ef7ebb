package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Refreshes the row count title on inserts and deletes; every callback returns false.
 */
class UnderlyingPriceFilterListener implements GTableModelListener{

	final UnderlyingPriceTool panel;
	
	UnderlyingPriceFilterListener(UnderlyingPriceTool panel)
    {
        this.panel = panel;
    }
	
	@Override
	public boolean onRowUpdated(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onRowMoved(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onRowInserted(GTableModelEvent event) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean onRowDeleted(GTableModelEvent event) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean onTableCleared(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onTableChanged(GTableModelEvent event) {
		return false;
	}
	

}
