package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy Content: copies the whole messages view to the clipboard.
 */
class CopyMessagesListener implements ActionListener {

	final TraderAdministratorPanel owner;

	CopyMessagesListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.messagesArea.selectAll();
		owner.messagesArea.copy();
		owner.messagesArea.select( 0, 0 );
	}

}
