/*
 * A Runnable that builds the "Orders" VisibilityWindow around a given order entry panel and stores
 * it in the watcher's tabOrderPanelView field, replacing any earlier value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import unnamed.OrderEntryPanel2;

/**
	 * Creates the orders panel view.
	 *
	 */
	
	class TabOrderPanelCreator implements Runnable
	{
		TabOrderPanelCreator(PriceInfoWatcher watcher, OrderEntryPanel2 tabOrderSource)
		{
			this.watcher = watcher;
			this.tabOrderSource = tabOrderSource;
		}
		
		public void run(){
			// The first argument passed is this task, not the watcher.
			watcher.tabOrderPanelView  = new VisibilityWindow(
			                                               this,"Orders",null,tabOrderSource
			                                              );
		}
	
		final OrderEntryPanel2 tabOrderSource;
		final PriceInfoWatcher watcher;
	
	
	}
