package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LevelListener implements ActionListener {

	final PageSetup pageSetup;

	LevelListener(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * The tree table is printed down to the level of the chosen button (its name is the level).
	 */
	public void actionPerformed(ActionEvent ev) {
		String level = ((Component) ev.getSource()).getName();
		pageSetup.printer.setSelectionLevel(Integer.parseInt(level));
	}
}
