package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.awt.event.ActionEvent;

import unnamed.BrokerMessage;

/**
 * A "pddc" message (the price deviation control asked from another tool) opens the circuit breaker
 * limits window, as its menu item does.
 */
class BrokerMessageTask implements Runnable {

	private final BitopTool tool;
	private final BrokerMessage message;

	BrokerMessageTask(BitopTool tool, BrokerMessage message) {
		this.tool = tool;
		this.message = message;
	}

	@Override
	public void run() {
		if ("pddc".equals(message.getType())) {
			tool.actionPerformed(new ActionEvent(tool, ActionEvent.ACTION_PERFORMED, "PDC_CBLC"));
		}
	}
}
