/*
 * Runnable that calls destroy() on the ListenerAction passed in; the watcher is stored, but run()
 * reads only the action.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.util.ListenerAction;

class DestroyPanelTask implements Runnable {

		final PriceInfoWatcher watcher;
		final ListenerAction destroyable;
		
		DestroyPanelTask(PriceInfoWatcher w, ListenerAction destroyable) { 
			super();
			this.watcher = w;
			this.destroyable = destroyable;
			
		}
		
		@Override
		public void run() {
			destroyable.destroy();
		}
	}
