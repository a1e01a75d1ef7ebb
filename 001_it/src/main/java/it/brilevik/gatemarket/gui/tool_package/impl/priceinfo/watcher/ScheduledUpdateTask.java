/*
 * Runnable that asks the watcher to update rows for the captured date, container and instrument
 * key, passing false for both trailing flags of updateRowsOnDate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.Date;

class ScheduledUpdateTask implements Runnable {

		final Date date;
		final SplitTableContainer dataRow;
		final String instrumentKey;
		final PriceInfoWatcher watcher;

		ScheduledUpdateTask(PriceInfoWatcher w, Date d, SplitTableContainer r, String i) { 
			super();
			watcher = w;
			date = d;
			dataRow = r;
			instrumentKey = i;
		}
		
		@Override
		public void run() {
			watcher.updateRowsOnDate(date, dataRow, instrumentKey, false, false);
		}
	}
