package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete: asks for confirmation, then deletes the trader.
 */
class DeleteActionListener implements ActionListener {

	final TraderAdministratorPanel2 owner;

	DeleteActionListener( TraderAdministratorPanel2 owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.confirmDelete(); }

}
