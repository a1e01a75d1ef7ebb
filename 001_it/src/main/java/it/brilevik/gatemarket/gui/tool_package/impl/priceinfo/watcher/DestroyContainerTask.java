/*
 * Runnable that destroys the TickerTransferHandler it was built with; run() reads only that
 * handler, not the watcher.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import unnamed.TickerTransferHandler;

class DestroyContainerTask implements Runnable {

		final PriceInfoWatcher watcher;
		final TickerTransferHandler container;
		
		DestroyContainerTask(PriceInfoWatcher w, TickerTransferHandler c) { 
			super();
			this.watcher = w;
			this.container = c;	
		}
		
		@Override
		public void run() {
			container.destroy();
		}
	}
