package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on an instrument puts it in the definition's basket. */
class InstrumentsMouseListener extends MouseAdapter {

	private final GeneralCollateralPanel panel;

	InstrumentsMouseListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			panel.addSelectedInstrument();
		}
	}
}
