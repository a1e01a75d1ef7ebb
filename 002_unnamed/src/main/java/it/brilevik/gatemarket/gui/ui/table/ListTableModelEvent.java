/*
 * Serves as a mutable TableModelEvent that adds parallel lists of row keys and previous values to
 * Swing's type, column and row range. Public setters let one model reuse a single instance for
 * every fire, clone gives a listener an independent snapshot to keep, and toString renders the
 * event for logging.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class ListTableModelEvent extends TableModelEvent
        implements Cloneable {

    private List keyList;
    private List valueList;

    public ListTableModelEvent(TableModel source) {
        this(source, true);
    }

    /**
     * With initLists false both lists stay null, so getKeys and getValues return null until
     * initLists is called.
     */
    public ListTableModelEvent(TableModel source, boolean initLists) {
        super(source);
        if (initLists) {
            initLists();
        }
    }

    protected void initLists() {
        keyList = new ArrayList();
        valueList = new ArrayList();
    }

    public List getKeys() {
        return keyList;
    }

    public List getValues() {
        return valueList;
    }

    public int getColumn() {
        return this.column;
    }

    public void setColumn(int colNum) {
        this.column = colNum;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies only type, column and row range; the key and value lists are left untouched.
     */
    public void copyFrom(TableModelEvent source) {
        setType(source.getType());
        setColumn(source.getColumn());
        setFirstRow(source.getFirstRow());
        setLastRow(source.getLastRow());
    }

    /**
     * Builds new lists; each Map value is copied one level deep into a new HashMap so the clone
     * keeps its contents if the original map changes, while other values are shared.
     */
    public Object clone() {
        ListTableModelEvent ret = new ListTableModelEvent((TableModel) this.getSource(), true);
        ret.setColumn(this.getColumn());
        ret.setFirstRow(this.getFirstRow());
        ret.setLastRow(this.getLastRow());
        ret.setType(this.getType());

        ret.getKeys().addAll(this.keyList);
        Object val = null;

        for (int i = 0; i < valueList.size(); i++) {
            val = valueList.get(i);
            if (val instanceof Map) {
                Map m = new HashMap();
                m.putAll((Map) val);
                val = m;
            }
            ret.getValues().add(val);
        }
        return ret;
    }


    /**
     * Produces text such as "DELETE/fr 3/lr 5/col ALL_COLUMNS/kv k=v;"; a type matching none of
     * the branches leaves ret null and the text starts with "null".
     */
    public String toString() {
        String ret = null;

        if (this.type == TableModelEvent.INSERT) {
            ret = "INSERT";
        } else if (this.type == TableModelEvent.UPDATE) {
            ret = "UPDATE";
        } else if (this.type == TableModelEvent.DELETE) {
            ret = "DELETE";
        } else if (this.type == TableModelEvent.HEADER_ROW) {
            ret = "HEADER_ROW";
        }

        String col = null;
        if (this.column == TableModelEvent.ALL_COLUMNS) {
            col = "ALL_COLUMNS";
        } else {
            col = "" + this.column;
        }

        String keyvalues = "";

        Iterator valueIterator = valueList.iterator();
        // Insert events carry keys with no values; keys without a matching value print as null.
        for (Iterator keyIterator = this.keyList.iterator(); keyIterator.hasNext(); ) {
            keyvalues += keyIterator.next() + "=" + (valueIterator.hasNext() ? valueIterator.next() : null) + ";";
        }

        ret += "/fr " + this.firstRow + "/lr " + this.lastRow + "/col " + col + "/kv " + keyvalues;

        return ret;
    }

    /**
     * Empties both lists without nulling them, so the event can still be filled and fired again.
     */
    public void destroy() {
        keyList.clear();
        valueList.clear();
    }

}
