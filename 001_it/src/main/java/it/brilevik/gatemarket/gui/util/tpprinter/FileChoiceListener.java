package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileChoiceListener implements ActionListener {

	final PageSetup pageSetup;

	FileChoiceListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Output goes to a file: page setup and page order do not apply, so their controls are disabled.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printOnFile = true;
		pageSetup.panelSetup.setEnabled(false);
		pageSetup.pageSetup.setEnabled(false);
		pageSetup.rbVerticalMode.setEnabled(false);
		pageSetup.rbHorizontalMode.setEnabled(false);
		pageSetup.orderPrintPanel.setEnabled(false);
	}
}
