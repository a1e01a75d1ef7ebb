/*
 * A TableModelEvent whose type, column and row range can be changed after construction. It also
 * carries two parallel lists: row keys and, at the same indexes, their values. copyFrom takes the
 * four scalar fields from another event and leaves the lists as they are. clone builds a new event
 * with its own lists, toString prints type, range, column and key/value pairs, and destroy empties
 * both lists.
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

public class GTableModelEvent extends TableModelEvent implements Cloneable {

    private List /* Le chiavi dell'evento e, in corrispondenza, i valori */
        keyList,
        valueList;

    public GTableModelEvent(TableModel source) {
        this(source, true);
    }

    /**
     * When initLists is false both lists stay null, and initLists must run before getRowKeys
     * users, clone, toString or destroy touch them.
     */
    public GTableModelEvent(TableModel source, boolean initLists) {
        super(source);
        if(initLists) initLists();
    }

    protected void initLists() {
        keyList = new ArrayList();
        valueList = new ArrayList();
    }

    public List getRowKeys() {
        return keyList;
    }

    public List getValues() {
        return valueList;
    }

    @Override
    public int getColumn() {
        return super.getColumn();
    }

    public void setColumn(int column) {
        // Writes the protected field inherited from TableModelEvent, which the overridden getters
        // then read back.
        this.column = column;
    }

    @Override
    public int getFirstRow() {
        return super.getFirstRow();
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    @Override
    public int getLastRow() {
        return super.getLastRow();
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    @Override
    public int getType() {
        return super.getType();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void copyFrom(TableModelEvent source) {
        setType(source.getType());
        setColumn(source.getColumn());
        setFirstRow(source.getFirstRow());
        setLastRow(source.getLastRow());
    }

    // Copies the lists; Map values are duplicated so later changes to them don't affect the clone.
    @Override
    public Object clone() {
        // Builds a fresh event instead of using super.clone, so the copy gets new lists rather
        // than sharing this event's lists.
        GTableModelEvent o = new GTableModelEvent((TableModel) getSource(), true);
        o.setColumn(getColumn());
        o.setFirstRow(getFirstRow());
        o.setLastRow(getLastRow());
        o.setType(getType());
        // Keys are copied by reference; only the list holding them is new.
        o.getRowKeys().addAll(keyList);
        for(int i = 0; i < valueList.size(); i++) {
            Object value = valueList.get(i);
            // The map copy is one level deep: the entries' own keys and values are still shared
            // with the original.
            if(value instanceof Map) {
                Map m = new HashMap();
                m.putAll((Map) value);
                value = m;
            }
            o.getValues().add(value);
        }
        return o;
    }

    @Override
    public String toString() {
        // Type codes other than the four listed print as "null".
        String type = null;
        if (getType() == TableModelEvent.INSERT)
            type = "INSERT";
        else if (getType() == TableModelEvent.UPDATE)
            type = "UPDATE";
        else if (getType() == TableModelEvent.DELETE)
            type = "DELETE";
        else if (getType() == TableModelEvent.HEADER_ROW)
            type = "HEADER_ROW";
        else
            type = null;
        String colVal = null;
        if (getColumn() == TableModelEvent.ALL_COLUMNS)
            colVal = "ALL_COLUMNS";
        else
            colVal = String.valueOf(getColumn());
        StringBuilder kvs = new StringBuilder("");
        // The loop follows the key list. With keys [a, b] and values [1], b pairs with null;
        // values beyond the last key are not printed.
        for(Iterator i = valueList.iterator(), ii = keyList.iterator(); ii.hasNext(); ) {
            String k = String.valueOf(ii.next());
            Object v = null;
            if(i.hasNext()) v = i.next();
            kvs.append(k).append(Constants.KEY_VALUE_SEPARATOR).append(v).append(Constants.ENTRY_SEPARATOR).toString();
        }
        // Example: an UPDATE of rows 0 to 4 across all columns prints as "UPDATE/fr 0/lr 4/col
        // ALL_COLUMNS/kv " followed by the key/value pairs.
        return type + "/fr " + getFirstRow() + "/lr " + getLastRow() + "/col " + colVal + "/kv " + kvs.toString();
    }

    /*
     * Remove references to cleanup garbage
     */
    public void destroy() {
        // Empties the lists in place, so anyone holding them from getRowKeys or getValues sees
        // them empty too.
        keyList.clear();
        valueList.clear();
    }
}
