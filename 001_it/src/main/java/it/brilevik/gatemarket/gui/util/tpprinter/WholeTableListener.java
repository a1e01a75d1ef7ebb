package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WholeTableListener implements ActionListener {

	final PageSetup pageSetup;

	WholeTableListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Every row of the (one-level) table is printed.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printer.setSelectionLevel(1);
	}
}
