package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * New: asks for a trader name and starts adding it.
 */
class NewActionListener implements ActionListener {

	final TraderAdministratorPanel2 owner;

	NewActionListener( TraderAdministratorPanel2 owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.promptNewTrader(); }

}
