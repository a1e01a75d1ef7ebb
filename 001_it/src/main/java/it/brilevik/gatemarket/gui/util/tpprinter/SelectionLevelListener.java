package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionLevelListener implements ActionListener {

	final PageSetup pageSetup;

	SelectionLevelListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Only the selected rows of the tree table are printed, whatever their level.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.printer.setSelectionLevel(SelectionLevel.SELECTION);
	}
}
