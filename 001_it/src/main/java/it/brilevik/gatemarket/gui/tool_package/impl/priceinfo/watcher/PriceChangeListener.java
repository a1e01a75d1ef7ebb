package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Listener notified when a value of a keyed table model changes.
 */
public interface PriceChangeListener {
		
	/**
	 * Values for the type argument of onPriceChanged: update, add or remove.
	 */
	int UPDATE = 0;
	int ADD = 1;
	int REMOVE = 2;
	
	void onPriceChanged(KeyedTableModel m, String k, double n, double o, int type);	
}
