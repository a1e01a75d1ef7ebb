package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Quoting > XLS Listener: opens the Excel listener window.
 */
class XlsListenerMenuListener implements ActionListener {

	final QuotingTool tool;

	XlsListenerMenuListener(QuotingTool tool) {
		this.tool = tool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		tool.showListenerFrame();
	}
}
