/*
 * Keeps a set of GTables. On each user settings callback, it sets the background of every
 * registered table's parent container to the chosen colour. All map access goes through one lock,
 * and clear releases each table model's internal structure before dropping the map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.Lock;

class TableColorRegistry implements UserSettingsListener {

    /**
     * Protected, so subclasses share the same table set and lock.
     */
    protected Map tables;
    protected Lock lock;


    public TableColorRegistry() {
        this.lock = new Lock();
        tables = new HashMap();
    }

    /**
     * Returns the same table when it was already present, null otherwise.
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
     * The map is set to null at the end, so the registry must not be used after clear.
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
    public void onApply(String source, Object value) {
        applyColor(value);
    }

    @Override
    public void onCancel(String source, Object value) {
        applyColor(value);
    }

    @Override
    public void onOk(String source, Object value) {
        applyColor(value);
    }

    @Override
    public void onTry(String source, Object value) {
        applyColor(value);
    }


    /**
     * The value must be a Color. Tables not yet placed in a container are skipped, and the table's
     * own background is not touched.
     */
    protected void applyColor(Object value) {
        synchronized(lock) {
            Color background = (Color) value;
            Iterator iterator = tables.values().iterator();
            while (iterator.hasNext()) {
                GTable table = (GTable) iterator.next();
                Container tableContainer = table.getParent();
                if (tableContainer != null) {
                    tableContainer.setBackground(background);
                }
            }
        }
    }
}
