package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrinterChoiceListener implements ActionListener {

	final PageSetup pageSetup;

	PrinterChoiceListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Output goes to the printer: the page setup and page order controls are enabled again.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printOnFile = false;
		pageSetup.panelSetup.setEnabled(true);
		pageSetup.pageSetup.setEnabled(true);
		pageSetup.rbVerticalMode.setEnabled(true);
		pageSetup.rbHorizontalMode.setEnabled(true);
		pageSetup.orderPrintPanel.setEnabled(true);
	}
}
