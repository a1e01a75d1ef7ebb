/*
 * Runnable that calls watcher.removeNonMatchingRows with the captured container and
 * SearchTokenMatcher. It pairs with LoadInstrumentsTask, which passes the same two arguments to
 * loadInstruments.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.SearchTokenMatcher;

class UpdateRowsTask implements Runnable {

	final SplitTableContainer rowData;
	final SearchTokenMatcher bookInfo;
	final PriceInfoWatcher watcher;
	
	UpdateRowsTask(PriceInfoWatcher w, SplitTableContainer rd, SearchTokenMatcher bi)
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
		watcher.removeNonMatchingRows(rowData, bookInfo);
	}
}
