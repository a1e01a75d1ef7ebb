/*
 * Runnable that calls destroy() on its ListenerAction when run, behaving the same as
 * DestroyPanelTask; run() reads only the action.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.util.ListenerAction;

class DestroyWindowTask implements Runnable {

		final PriceInfoWatcher watcher;
		final ListenerAction destroyable;
		
		DestroyWindowTask(PriceInfoWatcher w, ListenerAction d) { super(); watcher = w; destroyable = d;}
		
		@Override
		public void run() {
			destroyable.destroy();
		}
	}
