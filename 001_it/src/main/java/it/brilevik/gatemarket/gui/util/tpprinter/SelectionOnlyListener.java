package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionOnlyListener implements ActionListener {

	final PageSetup pageSetup;

	SelectionOnlyListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Only the selected rows of the (one-level) table are printed.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printer.setSelectionLevel(SelectionLevel.SELECTION);
	}
}
