package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import unnamed.BrokerListener;
import unnamed.MessageBus;

/**
 * Publishes the captured BrokerListener on the bus under the updateInstrument topic when run.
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
		// publish the instrument update
		MessageBus.publish("updateInstrument", instrument);
	}
}
