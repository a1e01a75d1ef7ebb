package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.util.ArrayList;

/**
 * Appends persisted data to the frame's layout or filter list by key prefix, creating the list on
 * first use.
 */
class SaveDataTask implements Runnable {
	final String key;
	final String data;
	final IntradayTradesFrame frame;

	/**
	 * a runnable storing saved data into the frame according to its key.
	 * 
	 * @param key_
	 *            the persistence key
	 * @param data_
	 *            the data to be stored.
	 */
	SaveDataTask(IntradayTradesFrame frame, String key_, String data_) {
		this.frame = frame;
		this.key = key_;
		this.data = data_;
	}

	@Override
	public void run() {

		// Keys matching neither prefix are dropped; repeated keys append duplicates rather than
		// replacing earlier entries.
		if (key.startsWith("INTRADAY_TRADES_LAYOUT")) {
			if (frame.ordersDataSaved == null) {
				frame.ordersDataSaved = new ArrayList();
			}
			frame.ordersDataSaved.add(data);
		} else if (key.startsWith("INTRADAY_TRADES_FILTERS")) {
			if (frame.savedFilters == null) {
				frame.savedFilters = new ArrayList();
			}
			frame.savedFilters.add(data);
		}
	}
}
