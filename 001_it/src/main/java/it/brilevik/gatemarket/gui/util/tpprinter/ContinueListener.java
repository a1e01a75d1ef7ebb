package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueListener implements ActionListener {

	final PageSetup pageSetup;

	ContinueListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Closes the dialog with result OK and wakes the print task waiting on it.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.dismiss();
		pageSetup.result = PageSetup.OK;
		synchronized (pageSetup) {
			pageSetup.notifyAll();
		}
	}
}
