/*
 * Runnable that restores the watcher's default cursor, undoing the wait cursor set by
 * RefreshFilterTask.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Cursor;

class RefreshViewTask implements Runnable {

	final PriceInfoWatcher watcher;
	
	RefreshViewTask(PriceInfoWatcher w)
	{
		super();
		watcher = w;		
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		watcher.setCursor(Cursor.DEFAULT_CURSOR);
	}
}
