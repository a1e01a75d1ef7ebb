package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The popup table's close button: hides the popup, dropping its edits.
 */
class SecurityKey implements ActionListener {

	final PopupTableDialog dialog;

	SecurityKey(PopupTableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.discardChanges();
		dialog.hideDialog();
	}
}
