/*
 * Close-time task that destroys the owning frame's filter panel and then its trades table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

class TradesTickerDisposer implements Runnable {
	TradesTickerDisposer(TradesTickerToolFrame pTradesTickerToolframe) {
		owner = pTradesTickerToolframe;
	}
	
	@Override
	public void run() {
		owner.queryDataComponent.destroy();
		owner.tradesDataComponent.destroy();
	}
	
	final TradesTickerToolFrame owner;
}
