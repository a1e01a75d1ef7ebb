package it.brilevik.gatemarket.gui.service;

import java.util.Properties;

import it.brilevik.gatemarket.util.Market;

/**
 * Loads one instrument notification of a market on the event dispatch thread and then frees the
 * notify slot that the notifying thread took for it.
 */
class CellRendererWrapper implements Runnable {

	final ServiceTool tool;
	final Properties properties;
	final boolean lastOne;
	final Market market;

	CellRendererWrapper(ServiceTool tool, Properties properties, boolean lastOne, Market market) {
		this.tool = tool;
		this.properties = properties;
		this.lastOne = lastOne;
		this.market = market;
	}

	@Override
	public void run() {
		try {
			tool.loadInstrument(properties, lastOne, market);
		} finally {
			tool.releaseNotifySlot();
		}
	}
}
