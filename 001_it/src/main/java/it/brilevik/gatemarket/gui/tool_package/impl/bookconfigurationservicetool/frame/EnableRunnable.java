/*
 * Wraps re-enabling of the dialog's buttons in a Runnable, so it can be passed to code that takes
 * one.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

class EnableRunnable implements Runnable {
	
	final BookConfigurationDialog dialog;
	
	EnableRunnable( final BookConfigurationDialog dialog ) { this.dialog = dialog; }
	
	@Override
	public void run() { dialog.setButtonsEnabled( true ); }
	
}
