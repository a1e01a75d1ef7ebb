/*
 * Runnable that switches the watcher's cursor to the wait cursor; RefreshViewTask sets it back to
 * the default.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Cursor;

class RefreshFilterTask implements Runnable {

	final PriceInfoWatcher watcher;
	
	RefreshFilterTask(PriceInfoWatcher w)
	{
		super();
		watcher = w;		
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		watcher.setCursor(Cursor.WAIT_CURSOR);
	}
}
