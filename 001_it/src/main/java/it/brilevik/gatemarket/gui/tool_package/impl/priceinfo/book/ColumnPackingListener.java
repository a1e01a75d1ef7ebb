/*
 * Keeps a set of GTables. When a PackColumn or PackAllColumns property change arrives, it asks
 * each registered table to pack, holding a shared lock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.util.Lock;

public class ColumnPackingListener implements PropertyChangeListener {

    /**
     * Each table is stored as both key and value, so the map works as a set.
     */
    Map tables;
    Lock lock;


    public ColumnPackingListener() {
        this.lock = new Lock();
        tables = new HashMap();
    }

    /**
     * Returns the table itself if it was already registered, or null on a first add.
     */
    public Object addTable(GTable table) {
        synchronized(lock) {
            return tables.put(table, table);
        }
    }

    public Object removeTable(GTable table) {
        synchronized(lock) {
            return tables.remove(table);
        }
    }

    /**
     * Calls removeInternalStruct on every table's model, then drops the map. After clear the
     * registry can no longer add, remove or pack, so call it only when done with it.
     */
    public void clear() {
        synchronized(lock) {
        	Set keySet = tables.keySet();
        	GTable currentTable;
            KeyedTableModel keyedTableModel;
            
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
            	currentTable = (GTable) iterator.next();
            	keyedTableModel = (KeyedTableModel) currentTable.getModel();
            	keyedTableModel.removeInternalStruct();
            }
            
            tables.clear();
            tables = null;
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String eventType = event.getPropertyName();
        boolean oneColumn = "PackColumn".equals(eventType);
        boolean allColumn = "PackAllColumns".equals(eventType);
        if (oneColumn || allColumn) {
            // PackColumn packs the column named in the event's new value, and PackAllColumns
            // passes null as the column. Any other property is ignored.
            String columnToPack = oneColumn ? (String) event.getNewValue() : null;

            synchronized(lock) {
                Iterator iterator = tables.values().iterator();
                while (iterator.hasNext()) {
                    GTable table = (GTable) iterator.next();
                    table.packColumn(columnToPack);
                }
            }
        }
    }
}
