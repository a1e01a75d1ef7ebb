package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View > General Collateral: opens the general collateral window. */
class GeneralCollateralMenuListener implements ActionListener {

	private final TradingWindowTool tool;

	GeneralCollateralMenuListener(TradingWindowTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.openGeneralCollateral();
	}
}
