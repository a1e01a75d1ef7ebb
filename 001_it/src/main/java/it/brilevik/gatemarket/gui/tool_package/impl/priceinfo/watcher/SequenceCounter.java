/*
 * Hands out consecutive sequence numbers for rows and ignores the key. For example, starting at 5,
 * calls return 5, 6, 7.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.ui.table.RowSortListener;

/**
	 * Assign per row sequence numbers.
	 *
	 */
	
	class SequenceCounter implements RowSortListener
	{
		/**
		 * The one-element array is shared with the caller, which sees every increment and can
		 * reset the count.
		 */
		SequenceCounter(PriceInfoWatcher watcher,int [] _n)
		{
			this.watcher = watcher;
			counter = _n;
		}
		
		public int  nextIndex(Object key) {
			int counter_i = counter[0];
			counter[0]++;
			return counter_i;
		}
	
		final int [] counter;
		final PriceInfoWatcher watcher;
	}
