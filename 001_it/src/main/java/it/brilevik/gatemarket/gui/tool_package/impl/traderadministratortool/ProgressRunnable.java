package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * Shows the request progress over the panel.
 */
class ProgressRunnable implements Runnable {

	final TraderAdministratorPanel owner;

	ProgressRunnable( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void run() {
		owner.progView.setLocationRelativeTo( owner );
		owner.progView.setVisible( true );
	}

}
