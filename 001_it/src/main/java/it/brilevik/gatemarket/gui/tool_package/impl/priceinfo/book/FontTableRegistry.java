/*
 * Keeps a set of GTables and applies a font chosen in a user settings dialog to all of them under
 * one lock. Each of the four dialog callbacks casts its value to Font and applies it, so a cancel
 * applies whatever value the dialog passes with it. getFontValue reads a font property from one
 * registered table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.Lock;

public class FontTableRegistry implements UserSettingsListener {

    /**
     * Key and value are the same table; the lock guards every access.
     */
    Map tables;
    Lock lock;


    public FontTableRegistry() {
        this.lock = new Lock();
        tables = new HashMap();
    }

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
     * Releases each table model's internal structure and drops the map; the registry cannot be
     * used after this.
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
        applyFont((Font) value);
    }

    @Override
    public void onCancel(String source, Object value) {
        applyFont((Font) value);
    }

    @Override
    public void onOk(String source, Object value) {
        applyFont((Font) value);
    }

    @Override
    public void onTry(String source, Object value) {
        applyFont((Font) value);
    }


    /**
     * The value must be a Font, and every table gets the same instance.
     */
    private void applyFont(Font font) {
        synchronized(lock) {
            Iterator iterator = tables.values().iterator();
            while (iterator.hasNext()) {
                GTable table = (GTable) iterator.next();
                table.setFont(font);
            }
        }
    }

    /**
     * Reads from the first table the HashMap iterator yields, which is an arbitrary one when
     * several are registered. Returns null when none are.
     */
    public Font getFontValue(String propertyName) {
        synchronized(lock) {
            Iterator iterator = tables.values().iterator();
            if (iterator.hasNext()) {
                GTable table = (GTable) iterator.next();
                return table.getFontValue(propertyName);
            }
            return null;
        }
    }

}
