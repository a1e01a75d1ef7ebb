package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of a FieldsDialog's text fields: after a key in a field, the dialog's rows are laid
 * out and painted again, as the Add and Remove buttons do after a change.
 */
class RefreshRunnable extends KeyAdapter {

	final FieldsDialog dialog;

	RefreshRunnable(FieldsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dataPanel.revalidate();
		dialog.dataPanel.repaint();
	}
}
