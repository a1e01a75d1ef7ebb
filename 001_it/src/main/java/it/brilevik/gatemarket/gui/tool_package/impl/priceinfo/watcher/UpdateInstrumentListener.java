package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import unnamed.BrokerListener;
import unnamed.EventBus;

/**
 * Subscribes the captured BrokerListener on the bus to the updateInstrument topic when run.
 */
class UpdateInstrumentListener implements Runnable {

	final PriceInfoWatcher watcher;
	final BrokerListener instrument;
	
	UpdateInstrumentListener(PriceInfoWatcher w, BrokerListener l) {
		super();
		watcher = w;
		instrument = l;
	}
	
	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		// listen for instrument updates
		EventBus.subscribe("updateInstrument", instrument);
	}
}
