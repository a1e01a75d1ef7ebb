package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Keeps the startup dialog in front of the main window while it is shown.
 */
class FocusReturnListener extends FocusAdapter {

	final StatusDialog dialog;

	FocusReturnListener(StatusDialog dialog) {
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent e) {
		if (dialog.isVisible())
			dialog.toFront();
	}
}
