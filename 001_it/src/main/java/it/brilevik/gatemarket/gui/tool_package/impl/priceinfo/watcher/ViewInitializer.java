/*
 * Runnable that calls restoreFocus() on the given docking View; run() does not read the watcher
 * reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import net.infonode.docking.View;

class ViewInitializer implements Runnable {

		final PriceInfoWatcher watcher;
		final View view;
		
		ViewInitializer(PriceInfoWatcher w, View v)
		{
			super();
			watcher = w;
			view = v;
		}

		@Override
		public void run() {
			view.restoreFocus();
		}
	}
