package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Keeps the scroll pane's row-count title in step with insertions and deletions. Every handler
 * returns false.
 */
class ConnectionTableEventListener implements GTableModelListener {
	
	final ConnectionMonitoringPanel connectionPanel;
	
	ConnectionTableEventListener(final ConnectionMonitoringPanel connectionPanel) {
		this.connectionPanel = connectionPanel;
	}

	@Override
	public boolean onRowSelected(final GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onRowDeselected(final GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onRowInserted(final GTableModelEvent event) {
		this.connectionPanel.updateTotalRowsTitle();
		return false;
	}

	@Override
	public boolean onRowDeleted(final GTableModelEvent event) {
		this.connectionPanel.updateTotalRowsTitle();
		return false;
	}

	@Override
	public boolean onRowMoved(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean onRowEdited(GTableModelEvent event) {
		return false;
	}
}
