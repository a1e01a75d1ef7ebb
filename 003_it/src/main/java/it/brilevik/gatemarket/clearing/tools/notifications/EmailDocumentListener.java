/*
 * Forwards every document change, whether insertion, removal or attribute change, to the panel's
 * onEmailChanged, so the fields are revalidated on each edit.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EmailDocumentListener
		implements DocumentListener {
	
	final EmailsConfigPanel panel;

	EmailDocumentListener(EmailsConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		panel.onEmailChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		panel.onEmailChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		panel.onEmailChanged();
	}
}
