/*
 * Runnable that destroys the given docking View. run() casts the view to EditableTitleView, so any
 * other View type throws ClassCastException.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import net.infonode.docking.View;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

class DestroyViewTask implements Runnable {

		final PriceInfoWatcher watcher;
		final View view;
		
		DestroyViewTask(PriceInfoWatcher w, View v) 
		{
			super();
			watcher = w;
			view = v;
		}
		
		@Override
		public void	run() {
			((EditableTitleView)view).destroy();
		}
	}
