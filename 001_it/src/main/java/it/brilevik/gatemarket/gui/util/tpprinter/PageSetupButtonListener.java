package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSetupButtonListener implements ActionListener {

	final PageSetup pageSetup;

	PageSetupButtonListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Opens the printer job's page dialog on the printer's page format; the format the user accepts
	 * (the same one when the dialog is cancelled) becomes the printer's page format.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printer.setPageFormat(pageSetup.printer.getPrinterJob().pageDialog(pageSetup.printer.getPageFormat()));
	}
}
