package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Colours the rows of a profile table (the market profiles, unless given another) by their operation when they change.
 */
class TableChangeListener implements GTableModelListener {

	final TraderAdministratorPanel owner;
	final GTable table;

	TableChangeListener( TraderAdministratorPanel owner ) { this( owner, owner.tableMarketProfiles ); }

	TableChangeListener( TraderAdministratorPanel owner, GTable table ) { this.owner = owner; this.table = table; }

	private boolean colour( GTableModelEvent e ) {
		owner.applyRowColors( e, table );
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
