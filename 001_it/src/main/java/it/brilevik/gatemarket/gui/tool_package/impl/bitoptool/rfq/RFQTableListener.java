/*
 * Refreshes the owning RfqPanel's title when table filters are applied and when a row change is
 * reported for column 1 or column -1; repaint and column-setting events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class RFQTableListener implements TableDataListener {

	final RfqPanel owner;
	RFQTableListener (RfqPanel o) {
		owner = o;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] appliedFilters) {
		owner.updateTitle();
	}
	 
	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType) {
	}

	@Override
	public void rowChanged(final Object value, final int row, final int column) {
		// Changes in any other column leave the title as it is.
		if (column == 1 || column == -1) {
			owner.updateTitle();
		}
	}

	@Override
	public void columnChanged(String settingName) {
	}
	
}
