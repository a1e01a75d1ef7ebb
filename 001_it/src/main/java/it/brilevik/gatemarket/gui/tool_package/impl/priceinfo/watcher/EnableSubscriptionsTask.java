package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

/**
	*
	* This task will enable the subscriptions for the given row key
	* of a split table.
	*
	*/
	
	class EnableSubscriptionsTask implements Runnable
	{
		public EnableSubscriptionsTask(PriceInfoWatcher watcher, Object rowKey, SplitTableContainer wc)
		{
			this.watcher         = watcher;
			this.rowKey          = rowKey;
			this.splitTableContainer = wc;
		}
		
		public void run()
		{
			System.out.println("rowkey <" + rowKey + "> enable subscriptions");
			// The row key is cast to String here, so a task built with a key of another type fails
			// with a ClassCastException only when it runs, not when it is created.
			watcher.enableSubscriptions( (String) rowKey, splitTableContainer);
		}
		
		/**
		 * Held as Object and cast only in run, so the key type is checked only when the task runs.
		 */
		private Object               rowKey;
		private SplitTableContainer splitTableContainer; 
		final PriceInfoWatcher watcher;
	}
