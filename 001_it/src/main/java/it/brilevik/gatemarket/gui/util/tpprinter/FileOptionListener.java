package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FileOptionListener implements ItemListener {

	final PageSetup pageSetup;

	FileOptionListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * The delimiter choice is enabled while the File option is selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		pageSetup.border.enable(e.getStateChange() == ItemEvent.SELECTED);
	}
}
