package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View > Clearing Instructions Setup: opens the clearing instructions dialog. */
class ClearingInstrMenuListener implements ActionListener {

	private final TradingWindowTool tool;

	ClearingInstrMenuListener(TradingWindowTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.showClearingInstrDialog();
	}
}
