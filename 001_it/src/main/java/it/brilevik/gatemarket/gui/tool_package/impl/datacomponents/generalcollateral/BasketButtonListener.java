package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** GCBasket lists the instruments the definition's basket may hold again. */
class BasketButtonListener implements ActionListener {

	private final GeneralCollateralPanel panel;

	BasketButtonListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetInstrumentList();
	}
}
