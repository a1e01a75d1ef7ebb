package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final PageSetup pageSetup;

	CancelListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Closes the dialog with result CANCEL and wakes the print task waiting on it.
	 */
	public void actionPerformed(ActionEvent ev) {
		pageSetup.dismiss();
		pageSetup.result = PageSetup.CANCEL;
		synchronized (pageSetup) {
			pageSetup.notifyAll();
		}
	}
}
