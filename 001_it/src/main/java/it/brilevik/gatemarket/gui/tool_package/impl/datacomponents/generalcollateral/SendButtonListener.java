package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Send submits the definition with its basket. */
class SendButtonListener implements ActionListener {

	private final GeneralCollateralPanel panel;

	SendButtonListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.sendGeneralCollateral();
	}
}
