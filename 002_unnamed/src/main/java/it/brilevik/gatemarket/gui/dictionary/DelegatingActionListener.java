package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener di oggetti specializzati, quindi dipendenti dalla variante del dialogo.
 */
class DelegatingActionListener implements ActionListener {
	final AbstractApplyDialog dialog;

	DelegatingActionListener(AbstractApplyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passes the dialog's own listener list to its cancel handling.
		dialog.onCancel(dialog.listeners); // lista di listener associati al dialogo
	}
} // DelegatingActionListener
