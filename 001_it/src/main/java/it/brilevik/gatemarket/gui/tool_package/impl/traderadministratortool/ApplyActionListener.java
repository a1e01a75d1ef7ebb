package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply: hands the pending add, modify or delete to the panel.
 */
class ApplyActionListener implements ActionListener {

	final TraderAdministratorPanel2 owner;

	ApplyActionListener( TraderAdministratorPanel2 owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.submitAction(); }

}
