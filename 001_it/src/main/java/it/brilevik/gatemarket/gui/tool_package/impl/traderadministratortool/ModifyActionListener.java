package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modify: starts editing the trader shown.
 */
class ModifyActionListener implements ActionListener {

	final TraderAdministratorPanel2 owner;

	ModifyActionListener( TraderAdministratorPanel2 owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.startModify(); }

}
