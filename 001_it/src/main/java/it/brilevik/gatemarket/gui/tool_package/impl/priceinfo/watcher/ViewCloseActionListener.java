/*
 * Runnable that destroys the EditableTitleView it holds. Unlike DestroyViewTask, it stores the
 * view already typed, so run() needs no cast.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

class ViewCloseActionListener implements Runnable {

		final PriceInfoWatcher watcher;
		final EditableTitleView component;

		ViewCloseActionListener(PriceInfoWatcher w, EditableTitleView c) { 
			super();
			watcher = w;
			component = c;	
		}
		
		@Override
		public void run() {
			component.destroy();
		}
	}
