package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * An Apply, off the event thread: the trader's request, then (unless the trader is deleted) its
 * instrument and market profile requests, each answered before the next; then the panel ends the
 * apply with their results.
 */
class ApplyRequestRunnable implements Runnable {

	final TraderAdministratorPanel owner;
	final String action;
	final JFrame frame;

	ApplyRequestRunnable( TraderAdministratorPanel owner, String action, JFrame frame ) {
		this.owner = owner;
		this.action = action;
		this.frame = frame;
	}

	@Override
	public void run() {
		try {
			if ( !owner.sendTraderRequest( action ) ) {
				owner.manageTraderRequestResult = false;
			} else if ( !"D".equals( action ) && owner.manageTraderRequestResult ) {
				owner.startModifyMarketClasses();
				owner.sendMarketProfileRequests();
			}
		} finally {
			SwingUtilities.invokeLater( () -> {
				owner.onApplyCompleted();
				if ( frame != null ) owner.setWaitState( true );
			} );
		}
	}

}
