/*
 * Runnable that calls destroy() on the ListenerAction it was given; run() reads only that action,
 * not the TradingConditionsToolFrame it also stores.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import it.brilevik.gatemarket.util.ListenerAction;

class ActionWrapper implements Runnable {
	
	final TradingConditionsToolFrame frame;
	final ListenerAction destroyable;
	
	 ActionWrapper(TradingConditionsToolFrame f, ListenerAction i) { super(); frame = f; destroyable = i;}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		destroyable.destroy();
	}
}
