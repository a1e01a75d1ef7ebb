/*
 * Model listener for the connection table that refreshes the panel's row-count title after inserts
 * and deletes. It returns false from every callback and does nothing for cell, row, structure or
 * data changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class ConnectionTableEventListener implements GTableModelListener {
	
	final ConnectionMonitoringPanel connectionPanel;
	
	ConnectionTableEventListener(final ConnectionMonitoringPanel connectionPanel) {
		this.connectionPanel = connectionPanel;
	}

	@Override
	public boolean cellUpdated(final GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean rowsUpdated(final GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean rowsInserted(final GTableModelEvent event) {
		// Inserts and deletes change the row count shown in the scroll pane title.
		this.connectionPanel.updateTotalRowsTitle();
		return false;
	}

	@Override
	public boolean rowsDeleted(final GTableModelEvent event) {
		this.connectionPanel.updateTotalRowsTitle();
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent event) {
		return false;
	}
}
