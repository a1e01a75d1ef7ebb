package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerticalOrderListener implements ActionListener {

	final PageSetup pageSetup;

	VerticalOrderListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Shows the down-then-over picture and tells the printer to use vertical page order.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.picture.setIcon(pageSetup.iconVertical);
		pageSetup.printer.setSelectionMode(PageSetup.VERTICAL);
	}
}
