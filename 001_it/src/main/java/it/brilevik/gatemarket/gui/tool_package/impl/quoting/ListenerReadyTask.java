package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Once the Excel listener's tree is built: a chain of its inquiries ended (answered to the last
 * or refused), its window takes the user's input again.
 */
class ListenerReadyTask implements Runnable {

	final QuotingTool tool;

	ListenerReadyTask(QuotingTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		if (tool.excelListenerTool != null)
			ToolFrame.setWaitState(tool.excelListenerTool, true);
	}
}
