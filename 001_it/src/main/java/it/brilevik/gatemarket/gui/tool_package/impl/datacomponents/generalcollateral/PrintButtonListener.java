package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Print prints the definition's basket. */
class PrintButtonListener implements ActionListener {

	private final GeneralCollateralPanel panel;

	PrintButtonListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.printGcTable();
	}
}
