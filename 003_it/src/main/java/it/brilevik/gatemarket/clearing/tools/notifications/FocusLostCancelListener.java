/*
 * Cancels the email selection dialog whenever it loses focus, by clicking its Cancel button, so
 * clicking elsewhere ends the cell edit without changing the value.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostCancelListener extends FocusAdapter {

	final EmailSelectionDialog emailSelectionDlg;

	FocusLostCancelListener(EmailSelectionDialog emailSelectionDlg) {
		this.emailSelectionDlg = emailSelectionDlg;
	}

	@Override
	public void focusLost(FocusEvent e) {
		emailSelectionDlg.fireActionPerformed(EmailSelectionDialog.ACTION_CANCEL);
	}
}
