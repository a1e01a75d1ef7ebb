/*
 * Records one change to a table model as a Swing TableModelEvent whose type, column and row range
 * can be changed after construction, plus two parallel lists of row keys and values. Callers fill
 * the lists through the returned live references. clone gives an independent copy, copyFrom takes
 * the event fields from another event, and destroy empties the lists.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import unnamed.Constants;

/**
 * <b>Registro di una changed fatta a una tabella (sia in update che in addrows)</b><br>
 */
public class TableModelChange extends TableModelEvent implements Cloneable {

    /**
     * keyList and valueList are read in parallel: toString pairs the entry at each index of one
     * with the entry at the same index of the other.
     */
    private List keyList;
    private List valueList;

    public TableModelChange(TableModel tableModel) {
        this(tableModel, true);
    }

    /**
     * Costruttore interno che permette di evitare l'inizializzazione della lista
     * @param tableModel
     * @param bInitLists
     */
    public TableModelChange(TableModel tableModel, boolean bInitLists) {
        super(tableModel);
        // With bInitLists false, both lists stay null until initLists runs, and the getters return
        // that null.
        if (bInitLists) {
            initLists();
        }
    }

    protected void initLists() {
        keyList = new ArrayList();
        valueList = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so adding to it fills this change.
     */
    public List getKeyList() {
        return keyList;
    }

    public List getValueList() {
        return valueList;
    }

    public int getColumn() {
        return super.getColumn();
    }

    public void setColumn(int column) {
        // TableModelEvent offers no setters for column, firstRow, lastRow and type, so these write
        // its protected fields directly.
        super.column = column;
    }

    public int getFirstRow() {
        return super.getFirstRow();
    }

    public void setFirstRow(int firstRow) {
        super.firstRow = firstRow;
    }

    public int getLastRow() {
        return super.getLastRow();
    }

    public void setLastRow(int lastRow) {
        super.lastRow = lastRow;
    }

    public int getType() {
        return super.getType();
    }

    public void setType(int type) {
        super.type = type;
    }

    /**
     * Copia tipo, colonna e intervallo di righe da un altro evento
     * @param chg
     */
    public void copyFrom(TableModelEvent chg) {
        // Only the four event fields are copied; the key and value lists are left unchanged.
        setType(chg.getType());
        setColumn(chg.getColumn());
        setFirstRow(chg.getFirstRow());
        setLastRow(chg.getLastRow());
    }

    /**
     *
     * @return clone
     */
    public Object clone() {
        TableModelChange clone = new TableModelChange((TableModel) getSource(), true);
        clone.setColumn(getColumn());
        clone.setFirstRow(getFirstRow());
        clone.setLastRow(getLastRow());
        clone.setType(getType());
        // The clone keeps the same source, and its key list holds the same key objects as this
        // one.
        clone.getKeyList().addAll(keyList);

        for (int i = 0; i < valueList.size(); i++) {
            Object val = valueList.get(i);
            // Each Map value gets its own HashMap with the same entries, so putting into the
            // clone's map leaves the original untouched; other values are shared.
            if (val instanceof Map) { // if val is map
                Map map = new HashMap();
                map.putAll((Map) val);
                val = map;
            }
            clone.getValueList().add(val); // add value
        }

        return clone;
    }

    public String toString() {
        String type = null;
        if (this.type == TableModelEvent.INSERT) {
            type = "INSERT";
        } else if (this.type == TableModelEvent.UPDATE) {
            type = "UPDATE";
        } else if (this.type == TableModelEvent.DELETE) {
            type = "DELETE";
        } else if (this.type == -1) {
            type = "HEADER_ROW";
        } else {
            type = null;
        }

        String col = null;
        if (column == TableModelEvent.ALL_COLUMNS) {
            col = "ALL_COLUMNS";
        } else {
            col = String.valueOf(column);
        }
        StringBuilder keyValuePairs = new StringBuilder("");
        Iterator valueIt = valueList.iterator();
        // If valueList is shorter, the remaining keys print with null, and extra values are
        // ignored; keys [A, B] with values [1] print A, 1, B, null.
        for (Iterator keyIt = keyList.iterator(); keyIt.hasNext(); ) {
            Object key = keyIt.next();
            Object value = null;

            if (valueIt.hasNext()) {
                value = valueIt.next();
            }

            keyValuePairs.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.ENTRY_SEPARATOR).toString();
        }

        return type + "/fr " + firstRow + "/lr " + lastRow + "/col " + col + "/kv " + keyValuePairs.toString();
    }

    /**
     * The lists are emptied but kept, so the same object can be filled again.
     */
    public void destroy() {
        keyList.clear();
        valueList.clear();
    }
}
