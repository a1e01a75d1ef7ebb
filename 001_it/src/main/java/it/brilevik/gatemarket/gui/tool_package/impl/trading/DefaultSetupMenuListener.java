package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View > Default Setup: opens the order default values window. */
class DefaultSetupMenuListener implements ActionListener {

	private final TradingWindowTool tool;

	DefaultSetupMenuListener(TradingWindowTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.showDsWindow();
	}
}
