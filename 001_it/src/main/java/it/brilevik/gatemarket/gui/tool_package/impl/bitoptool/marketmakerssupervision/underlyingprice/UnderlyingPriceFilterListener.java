/*
 * Listens to the underlying price table's model and refreshes the panel's row-count title whenever
 * rows are inserted or deleted. Every callback returns false, including those that only ignore the
 * event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class UnderlyingPriceFilterListener implements GTableModelListener{

	final UnderlyingPriceTool panel;
	
	UnderlyingPriceFilterListener(UnderlyingPriceTool panel)
    {
        this.panel = panel;
    }
	
	@Override
	public boolean rowsUpdated(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean rowsInserted(GTableModelEvent event) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent event) {
		panel.updateRowCountTitle();
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent event) {
		return false;
	}
	

}
