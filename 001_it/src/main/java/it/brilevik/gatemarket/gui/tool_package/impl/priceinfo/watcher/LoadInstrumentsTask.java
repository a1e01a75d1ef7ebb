/*
 * Runnable that calls watcher.loadInstruments with the container and SearchTokenMatcher captured
 * at construction, so the load can be queued and run later.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.SearchTokenMatcher;

class LoadInstrumentsTask implements Runnable {

	final SplitTableContainer rowData;
	final SearchTokenMatcher bookInfo;
	final PriceInfoWatcher watcher;
	
	LoadInstrumentsTask(PriceInfoWatcher w, SplitTableContainer rd, SearchTokenMatcher bi)
	{
		super();
		watcher = w;		
		rowData = rd;		
		bookInfo = bi;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		watcher.loadInstruments(rowData, bookInfo);
	}
}
