/*
 * Listens to the connection table's data events and refreshes the panel's row-count title when
 * filters are set or a row is added or removed. Column changes and repaint events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class ConnectionTableChangeListener implements TableDataListener {
	
	final ConnectionMonitoringPanel connectionPanel;
	
	ConnectionTableChangeListener(final  ConnectionMonitoringPanel connectionPanel) {
		this.connectionPanel = connectionPanel;
	}

	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.TableDataListener#
	 *      columnChanged(java.lang.String)
	 */
	@Override
	public void columnChanged(final String errorMsg) {
		
	}

	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.TableDataListener#
	 *      repaintEvent(int, int, int)
	 */
	@Override
	public void repaintEvent(int a, int b, int c) {
	}

	@Override
	public void setFilters(final GTable table, final TableFilter[] filters) {
		this.connectionPanel.updateTotalRowsTitle();
	}

	@Override
	public void rowChanged(final Object keyValue, final int row, final int action) {
		// 1 and -1 mark rows added or removed
		final boolean addedOrRemoved = action == 1 || action == -1;
		// Other actions, such as in-place updates, leave the row count as it was, so the title is
		// not rebuilt.
		if (addedOrRemoved) {
			this.connectionPanel.updateTotalRowsTitle();
		}
	}
}
