/*
 * Runnable that destroys only the watcher's ticker data component and leaves the book container
 * component in place.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

class DestroyTickerTask implements Runnable {

		final PriceInfoWatcher watcher;
		
		DestroyTickerTask(PriceInfoWatcher w) { 
			super();
			watcher = w;
		}
		
		@Override
		public void run() {
			watcher.tickerDataComponent.destroy();
		}
	}
