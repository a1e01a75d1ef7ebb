/*
 * Table data listener that refreshes the control panel's row count title after filtering or after
 * rows are added or removed. Repaint and column events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableChangeListener implements TableDataListener {

	final MarketMakersControlPanel panel;
	
	TableChangeListener(MarketMakersControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void setFilters(GTable sourceTable, TableFilter f[]) {
		panel.updateRowCountTitle();
	}

	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType){
		
	}

	@Override
	public void rowChanged(Object row, int rowIndex, int eventType){
		// Rows added or removed change the row count in the title
		if(eventType == 1 || eventType == -1)
			panel.updateRowCountTitle();
	}

	
	@Override
	public void columnChanged(String msg) {
		
	}

}
