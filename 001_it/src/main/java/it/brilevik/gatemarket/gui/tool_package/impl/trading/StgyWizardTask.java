package it.brilevik.gatemarket.gui.tool_package.impl.trading;

/** Opens a new order entry of the strategy wizard. */
class StgyWizardTask implements Runnable {

	private final TradingWindowTool tool;

	StgyWizardTask(TradingWindowTool tool) {
		this.tool = tool;
	}

	public void run() {
		tool.createStgyWizardOrderEntry(0, null, null, null).setVisible(true);
	}
}
