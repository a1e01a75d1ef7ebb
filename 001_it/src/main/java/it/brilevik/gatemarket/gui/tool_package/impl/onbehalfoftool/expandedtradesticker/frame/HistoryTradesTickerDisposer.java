/*
 * Close-time task that destroys the owning history frame's query controller and then its trades
 * table, reading both through package-private fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

class HistoryTradesTickerDisposer implements Runnable {
	HistoryTradesTickerDisposer(HistoryTradesTickerToolFrame pHistoryTradesTickerToolframe) {
		owner = pHistoryTradesTickerToolframe;
	}
	
	@Override
	public void run() {
		owner.historyQueryDataComponent.destroy();
		owner.tradesDataComponent.destroy();
	}
	
	final HistoryTradesTickerToolFrame owner;
}
