/*
 * Listens for any property change and asks the watcher's window group to refresh the stored view.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import net.infonode.docking.View;

/**
 * Notifies the window group when a property of a view changes. 
 *
 */

class ViewChangeListener implements PropertyChangeListener
{
	
	
	public ViewChangeListener(PriceInfoWatcher watcher, View _v) {
		this.watcher = watcher;
		view = _v;
	}
	
	
	
	public void propertyChange(PropertyChangeEvent e)
	{
		// The event's name and values are ignored; any change causes a refresh.
		watcher.windowGroup.refreshView(view);
	}
	
	/**
	 * Drops the view reference; the final watcher reference stays.
	 */
	protected void finalize() throws Throwable
	{
		try {
			view = null;
		}
		finally {
			super.finalize();
		}
	}
	
	private View view;

	final PriceInfoWatcher watcher;

}
