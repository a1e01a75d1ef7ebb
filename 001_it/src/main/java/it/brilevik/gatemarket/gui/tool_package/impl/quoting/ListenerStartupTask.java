package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * While the Excel listener's tree is being built: a chain of its inquiries ended (answered to the
 * last or refused), one step of its start-up is done.
 */
class ListenerStartupTask implements Runnable {

	final QuotingTool tool;

	ListenerStartupTask(QuotingTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.finishStartup();
	}
}
