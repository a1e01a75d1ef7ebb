package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Delete on a definition row's menu takes the row out of the basket. */
class DeleteMenuListener implements ActionListener {

	private final GeneralCollateralPanel panel;

	DeleteMenuListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.removeSelectedGc();
	}
}
