/*
 * Runnable that destroys the watcher's ticker data component first and then its book container
 * data component, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

class DestroyDataComponentsTask implements Runnable {

		final PriceInfoWatcher watcher;
		
		DestroyDataComponentsTask(PriceInfoWatcher w) {
			super();
			watcher = w;
		}
		
		@Override
		public void run() {
			watcher.tickerDataComponent.destroy();
			watcher.watcherBookContainerDataComponent.destroy();
		}
	}
