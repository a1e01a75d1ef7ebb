package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.SwingUtilities;

/**
 * The messages view's worker: takes each message of the panel's queue, in order, and shows it.
 */
class CancelButtonListener implements Runnable {

	final TraderAdministratorPanel owner;

	CancelButtonListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void run() {
		while ( true ) {
			final MessageRecord record = owner.queue == null ? null : (MessageRecord)owner.queue.getObject( 1000 );
			if ( record != null ) SwingUtilities.invokeLater( () -> owner.appendMessage( record.text, record.style ) );
		}
	}

}
