package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

/**
 * Once the window shows, the query dialog opens over it for the trades to load.
 */
class PostInitTask implements Runnable {

	final HistoricalTradesFrame frame;

	PostInitTask(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void run() {
		frame.showDialog(true);
	}
}
