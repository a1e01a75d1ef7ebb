package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A trader selected in the traders table becomes the current trader.
 */
class TraderSelectionListener implements ListSelectionListener {

	final TraderAdministratorPanel owner;

	TraderSelectionListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		if ( !e.getValueIsAdjusting() ) owner.refreshSelectedTrader();
	}

}
