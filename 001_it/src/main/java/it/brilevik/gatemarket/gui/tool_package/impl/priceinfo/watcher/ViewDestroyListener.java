/*
 * Runnable that removes the held EditableTitleView from the window group's "enableDestroyButton"
 * listeners. It does the same as RemoveViewListenerTask, but the view is already typed, so no cast
 * is needed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

class ViewDestroyListener implements Runnable {

		final EditableTitleView listener;
        final PriceInfoWatcher watcher;
		
		ViewDestroyListener(PriceInfoWatcher w, EditableTitleView l)
		{
			super();
			watcher = w;
			listener = l;
		}

		@Override
		public void run() {
			watcher.windowGroup.getPropertyChangeSupport().removePropertyChangeListener(
					"enableDestroyButton", 
					listener);
		}
	}
