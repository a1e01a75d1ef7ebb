package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear All: empties the messages view.
 */
class ClearMessagesListener implements ActionListener {

	final TraderAdministratorPanel owner;

	ClearMessagesListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) { owner.messagesArea.setText( "" ); }

}
