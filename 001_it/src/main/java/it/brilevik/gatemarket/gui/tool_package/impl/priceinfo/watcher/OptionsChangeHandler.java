/*
 * Keeps the one-click order flag in step with the settings dialog. Every callback (apply, cancel,
 * ok, try) reads the "oc" entry of the settings map. Only when that value differs from the
 * container's current flag does the handler set the container, tell each registered
 * OneClickOrderListener, and then ask the watcher to update its one-click mode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.OneClickOrderListener;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

/**
	 *
	 * Reacts to user settings changes and notifies listeners
	 * when the one-click order option changes.
	 * 
	 *
	 */
	
	class OptionsChangeHandler implements UserSettingsListener
	{
		public OptionsChangeHandler(PriceInfoWatcher watcher,SplitTableContainer _sw)
		{
			this.watcher = watcher;
			splitTableContainer = _sw;
			listeners              = new ArrayList();
		}
	
		
		public void addListener(OneClickOrderListener listener){
			listeners.add(listener);
		}
		
		public void removeListener(OneClickOrderListener listener){
			listeners.remove(listener);
		}
		
		/**
		 * Returns an iterator over the live list, not over a copy.
		 */
		public Iterator listenerIterator(){
			return listeners.iterator();
		}
		
		public void onApply(String cmd, Object data) {
		   applyOptions((Map)data);
	    }
	
		public void onCancel(String cmd, Object data) {
		   applyOptions((Map)data);
		}
	
		public void onOk(String cmd, Object data) {
		   applyOptions((Map)data);
		}
	
		public void onTry(String cmd, Object data) {
		   applyOptions((Map)data);
		}
		
		private void applyOptions(Map opt_data)
		{
			// The map must hold a Boolean under "oc"; if the entry is missing, unboxing throws a
			// NullPointerException.
			boolean or =  ((Boolean) opt_data.get("oc")).booleanValue();
			if(or != splitTableContainer.isOneClickOrder()){
				boolean or_b = or;
				splitTableContainer.setOneClickOrder(or_b); 
				
				// Listeners are told after the container has changed. A listener that adds or
				// removes listeners from inside setOneClickOrder makes this ArrayList iterator
				// throw ConcurrentModificationException.
				for (Iterator iter = listeners.iterator();iter.hasNext();)
				{
					OneClickOrderListener l = (OneClickOrderListener) iter.next();
					l.setOneClickOrder(or_b);
				}
				watcher.updateOneClickMode();
			}
		}
		
	
		private SplitTableContainer splitTableContainer;
		
		List listeners;

		final PriceInfoWatcher watcher;
	}
