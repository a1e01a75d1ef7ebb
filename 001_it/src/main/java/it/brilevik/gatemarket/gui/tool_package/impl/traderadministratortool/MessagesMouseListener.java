package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the messages view's menu (Clear All, Copy Content) on the popup trigger.
 */
class MessagesMouseListener extends MouseAdapter {

	final TraderAdministratorPanel owner;

	MessagesMouseListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	private void popup( MouseEvent e ) {
		if ( e.isPopupTrigger() ) owner.messagesPopup.show( e.getComponent(), e.getX(), e.getY() );
	}

	@Override
	public void mousePressed( MouseEvent e ) { popup( e ); }

	@Override
	public void mouseReleased( MouseEvent e ) { popup( e ); }

}
