package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/**
 * Colours the rows of the instrument class table by their operation when they change.
 */
class InstrumentClassListener implements GTableModelListener {

	final TraderAdministratorPanel owner;

	InstrumentClassListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	private boolean colour( GTableModelEvent e ) {
		owner.applyRowColors( e, owner.tableInstrumentClasses );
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
