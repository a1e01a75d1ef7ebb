/*
 * Replaces the MarketId filter choices of the series table with a given market list; SeriesTool
 * posts it to the event dispatch thread.
 */
package it.brilevik.gatemarket.clearing.tools.series;

import java.util.List;

class MarketsRefreshTask implements Runnable {
	
	final List markets;
	final SeriesTool tool;

	MarketsRefreshTask(SeriesTool tool, List markets) {
		this.tool = tool;
		this.markets = markets;
	}

	@Override
	public void run() {
		tool.seriesToolFrame.getSeriesToolPanel().
			setColumnFilterValues("MarketId", markets.toArray());	
	}
	
}
