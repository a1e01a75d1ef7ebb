/*
 * Keeps the tables of a book tool and pushes view settings to them whenever a settings callback
 * arrives. All four callbacks treat the setting as a map. Each entry is set on every registered
 * LevelBookTable, and the "oc" entry switches one-click order on the tool frame. When that flag
 * changes, order-panel listeners are told, the order panel view is shown or hidden, and when it is
 * shown the level tables are scheduled for refresh.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import net.infonode.docking.DockingWindow;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.Lock;
import unnamed.LevelBookTable;
import unnamed.ConfigurableTable;
import unnamed.OrderPanelListener;

class BookSettingsListener implements UserSettingsListener {
	/**
	 * Guards registeredTables in register, unregister, clear and applySettings.
	 */
	Lock lock;
	
	Map registeredTables;
	
	final BookViewerToolFrame toolFrame;
	
	public void addListener(OrderPanelListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(OrderPanelListener listener){
		listeners.remove(listener);
	}
	
	public Iterator listenerIterator(){
		return listeners.iterator();
	}
	
	List listeners;
		
	public BookSettingsListener(BookViewerToolFrame toolFrame){
		this.toolFrame = toolFrame;
		lock = new Lock();
		registeredTables = new HashMap();
		listeners = new ArrayList();
	}
	
	/**
	 * Each table is both key and value, so registering it again returns the table and keeps one
	 * entry; a new table returns null.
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
	 * Each model drops its internal structure, then the map is emptied and set to null. clear must
	 * therefore be the last call: register, unregister or applying settings afterwards would meet
	 * a null map.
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
		applySettings((Map) setting);
	}

	public void onCancel(String className, Object setting) {
		applySettings((Map) setting);
	}

	public void onOk(String className, Object setting) {
			applySettings((Map) setting);
	}

	public void onTry(String className, Object setting) {
			applySettings((Map) setting);
	}
	/**
	 * Settings are applied only to LevelBookTable entries; other registered tables are left alone.
	 * The "oc" key must hold a non-null Boolean, or unboxing it throws.
	 */
	private void applySettings(Map settings){
		// Keys are cast to String, so every key in the settings map must be a String; the whole
		// map is applied to each level table in turn.
		synchronized (lock) {
			Iterator iterator = registeredTables.values().iterator();
			while(iterator.hasNext()){
				Object v = iterator.next();
				if(v instanceof LevelBookTable){
					ConfigurableTable levelTable = (ConfigurableTable) v;
					Iterator iterator_ = settings.keySet().iterator();
					while(iterator_.hasNext()){
						String key = (String) iterator_.next();
						levelTable.setViewSetting(key, settings.get(key));	
					}					
				}
			}
			
			// "oc" toggles the order panel
			boolean newValue = ((Boolean) settings.get("oc")).booleanValue();
			// Nothing more happens when the flag is unchanged. For example, onTry followed by
			// onOk, both with oc true, notifies listeners only on the first call.
			if (newValue != toolFrame.isOneClickOrder()) {
				toolFrame.setOneClickOrder(newValue);
				
				for(Iterator it = listeners.iterator(); it.hasNext(); ){
					OrderPanelListener l = (OrderPanelListener) it.next();
					// Listeners receive the value just stored on the frame.
					l.orderPanelVisibilityChanged(toolFrame.isOneClickOrder());
				}
				if(toolFrame.isOneClickOrder()){
					DockingUtils.showWindow((DockingWindow) toolFrame.tabOrderPanelView);
					
					Iterator tableIterator = registeredTables.values().iterator();
					// Whether the refresh is full depends on the classic view being selected; it
					// is read once for all tables.
					boolean fullRefresh = toolFrame.isClassicViewSelected();
					while (tableIterator.hasNext()) {
						Object elem = tableIterator.next();
						
						if (elem instanceof LevelBookTable) {

							toolFrame.scheduleTableRefresh((JTable)elem, fullRefresh);
						}
					}
				}
				else{
					DockingUtils.hideWindow(toolFrame.tabOrderPanelView);
				}
			}

			
			
		}
	}

}
