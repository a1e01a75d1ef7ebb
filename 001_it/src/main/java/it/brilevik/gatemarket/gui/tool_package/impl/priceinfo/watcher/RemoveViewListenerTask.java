/*
 * Runnable that removes the given view from the window group's "enableDestroyButton" property
 * change listeners. The view must be an EditableTitleView; any other View fails the cast.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import net.infonode.docking.View;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

class RemoveViewListenerTask implements Runnable {
	
	final PriceInfoWatcher watcher;
	final View viewToRemove;
	
	RemoveViewListenerTask(PriceInfoWatcher w, View r) 
	{
		super();
		watcher = w;
		viewToRemove = r;		
	}

	@Override
	public void	run() {
		watcher.windowGroup.getPropertyChangeSupport().removePropertyChangeListener(
				"enableDestroyButton", 
				(EditableTitleView)viewToRemove);
	}
}
