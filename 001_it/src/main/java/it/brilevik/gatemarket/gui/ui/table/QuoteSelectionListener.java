package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuoteSelectionListener implements ActionListener {
	final TabbedSettingsDialog dialog;

	QuoteSelectionListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Forwards the OK press to the dialog's current controller.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.listener.ok();
	}
}
