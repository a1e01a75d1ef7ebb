package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: ends the edit without a request.
 */
class CancelActionListener implements ActionListener {

	final TraderAdministratorPanel2 owner;

	CancelActionListener( TraderAdministratorPanel2 owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.finishEdit(); }

}
