/*
 * Runnable that posts each Runnable in its list to the Swing event queue with invokeLater, in list
 * order; none of them runs inside run() itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

class InvokeLaterTask implements Runnable {

		final PriceInfoWatcher watcher;
		final List runnables;
		
		InvokeLaterTask(PriceInfoWatcher w, List l) {
			super();
			watcher = w;
			runnables = l;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			for (Iterator i = runnables.iterator(); i.hasNext();) {
				// Every element must be a Runnable.
				SwingUtilities.invokeLater((Runnable)i.next());
			}
		}
	}
