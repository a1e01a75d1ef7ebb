package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

/**
 * After an existing data source is locked for a change: its ranges shown again as the server
 * holds them, to be edited.
 */
class DataSourceInfo implements Runnable {

	final XLSLsnrToolFrame frame;

	DataSourceInfo(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.refreshCurrentSubscription();
	}
}
