/*
 * Registry of tables that receive row settings. Each of the four settings callbacks casts the
 * value to a List and passes it to applyRowsSettings on every registered GTable. This runs under
 * the same lock that guards registration.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.Lock;

public class TableRowSettingsRegistry implements UserSettingsListener {
	
	Map registeredTables;
	
	Lock lock = new Lock();
	
	public TableRowSettingsRegistry(){
		registeredTables = new HashMap();
	}

	/**
	 * The table is both key and value, so a repeat registration returns the table, while a new one
	 * returns null.
	 */
	public Object register(GTable table){
		synchronized (lock) {
			return registeredTables.put(table, table);			
		}
	}
	
	public Object unregister(GTable table){
		synchronized (lock) {
			return registeredTables.remove(table);
		}
	}
	
	/**
	 * Every model drops its internal structure before the map is cleared and set to null, so no
	 * register or settings call may follow.
	 */
	public void clear(){
		synchronized (lock) {
			
			for (Iterator iterator = registeredTables.keySet().iterator(); iterator.hasNext();) {
				GTable table = (GTable) iterator.next();
				((KeyedTableModel)table.getModel()).removeInternalStruct();
			}
			
			registeredTables.clear();
			registeredTables = null; 
		}
	}
	
	public void onApply(String className, Object setting) {
		applyRowsSettings((List) setting);
	}

	public void onCancel(String className, Object setting) {
		applyRowsSettings((List) setting);
		
	}

	public void onOk(String className, Object setting) {
		applyRowsSettings((List) setting);
	}

	public void onTry(String className, Object setting) {
		applyRowsSettings((List) setting);		
	}
	
	private void applyRowsSettings(List rows){
		synchronized (lock) {
			for (Iterator iterator = registeredTables.values().iterator(); iterator.hasNext();) {
				((GTable) iterator.next()).applyRowsSettings(rows);
				
			}
		}
	}

}
