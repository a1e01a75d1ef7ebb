package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

class ConfirmedCallbackRunnable implements Runnable {

	final boolean confirmed;
	final BookConfigurationDialog dialog;
	
	ConfirmedCallbackRunnable( final BookConfigurationDialog dialog, final boolean confirmed ) {

		this.dialog = dialog;
		this.confirmed = confirmed;
		
	}
	
	/** Avviso il listener a seconda dell'esito della conferma. */
	@Override
	public void run() {
		// Exactly one callback fires: a confirmed save closes the dialog, otherwise the configuration is read again.
		if ( confirmed ) dialog.listener.onDialogCancelled();
		else dialog.listener.onBookConfigurationRequested();
	}
	
}
