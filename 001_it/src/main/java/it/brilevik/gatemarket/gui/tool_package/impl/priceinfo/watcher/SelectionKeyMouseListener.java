package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

/**
	 * A combination of {@link EventListener}s used by {@link PriceInfoWatcher}.
	 *
	 */
	
	interface SelectionKeyMouseListener extends KeyListener, MouseListener
	{
		/**
		 * Called by implementations when the current cell selection should be turned into order
		 * data, for example after a mouse release or a navigation key.
		 */
		public void sendOrderData ();
	}
