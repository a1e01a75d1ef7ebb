package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Colours the rows of the market class table by their operation when they change.
 */
class TableChangeListener implements GTableModelListener {

	final TraderAdministratorPanel owner;

	TableChangeListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	private boolean colour( GTableModelEvent e ) {
		owner.applyRowColors( e, owner.tableMarketProfiles );
		return false;
	}

	@Override
	public boolean structureChanged( GTableModelEvent e ) { return false; }

	@Override
	public boolean rowsInserted( GTableModelEvent e ) { return colour( e ); }

	@Override
	public boolean rowsDeleted( GTableModelEvent e ) { return false; }

	@Override
	public boolean dataChanged( GTableModelEvent e ) { return colour( e ); }

	@Override
	public boolean rowsUpdated( GTableModelEvent e ) { return colour( e ); }

	@Override
	public boolean cellUpdated( GTableModelEvent e ) { return colour( e ); }

}
