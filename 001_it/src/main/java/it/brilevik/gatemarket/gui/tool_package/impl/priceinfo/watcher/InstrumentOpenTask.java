/*
 * A Runnable that opens one instrument in a given split table container by calling the watcher's
 * openInstrumentInWindow with a fixed set of flags.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
	 *
	 * Task that opens an instrument in a split table container.
	 *
	 */

	
 	class InstrumentOpenTask implements Runnable
	{
		public InstrumentOpenTask(PriceInfoWatcher watcher, Instrument _i, SplitTableContainer wc)
		{
			this.watcher = watcher;
			this.instrument = _i;
			this.tableContainer = wc;
		}
	
		public void run()
		{
			// The booleans and nulls here are fixed, and their meaning is defined by
			// openInstrumentInWindow, so any edit must follow that method's parameter order.
			watcher.openInstrumentInWindow(instrument,false,null,tableContainer,false,true,true, null);
		}
	
		final Instrument instrument;
		final SplitTableContainer tableContainer;
		final PriceInfoWatcher watcher;
		
	}
