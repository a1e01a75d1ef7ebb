/*
 * Re-counts the owning OLTablePanel's rows when table filters are applied and when a row change is
 * reported for column 1 or column -1; repaint and column-setting events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class OLTableListener implements TableDataListener {

	final OLTablePanel owner;
	OLTableListener (OLTablePanel o) {
		owner = o;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] appliedFilters) {
		owner.updateRowCount();
	}
	 
	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType) {
	}

	@Override
	public void rowChanged(final Object value, final int row, final int column) {
		// A change in any other column leaves the count as it is.
		if (column == 1 || column == -1) {
			owner.updateRowCount();
		}
	}

	@Override
	public void columnChanged(String settingName) {
	}
	
}
