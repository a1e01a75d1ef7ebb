/*
 * Serves as a Swing table model that stores each row as a map of column name to value, addressed
 * by a key read from a named column or, when the key column is null, by a generated integer
 * counter. Three structures are kept in step: the ordered key list gives row order, the key-to-map
 * table holds the data, and the key-to-index table gives row numbers; inserts, removals and
 * reindexing touch all three. Mutating methods are synchronized, validate before changing state,
 * and then fire one reused ListTableModelEvent carrying the affected keys and previous values.
 * Columns are only ever appended.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class KeyedTableModel extends AbstractTableModel {

    /**
     * Position i holds the key of row i; this order must agree with keyToRownum, which reindexRows
     * restores after removals.
     */
    private List rows; // keys
    private List columns;
    /**
     * Index recorded when the column was appended; updateRow uses it to decide whether a changed
     * entry is a registered column, so names missing here are stored but fire no event.
     */
    private Map colnameToColnum;
    /**
     * Holds the table's own copies (insertRow, insertRows and replaceRow copy the caller's map),
     * and updateRow writes into these copies in place.
     */
    private Map keyToData; // of rows!
    private Map keyToRownum;
    private String key;
    public static final String UNDEFINED_KEY = null; // without a key column, generated integer keys are used.
    /**
     * Next generated key; it advances only in createRow and is not rewound by removals, so
     * generated keys are not reused.
     */
    private int intKey = 0;
    /**
     * Scratch lists filled by removeRows, cleared at the start of each call and handed to
     * fireRowsDeleted.
     */
    protected List keysFire = Collections.synchronizedList(new ArrayList());
    protected List oldsFire = Collections.synchronizedList(new ArrayList());
    /**
     * Single-entry map reused by setCellValue and setValueAt; updateRow copies its entries into
     * the stored row, so clearing it on the next call leaves stored data untouched.
     */
    private Map tmpMap = Collections.synchronizedMap(new HashMap());

    /**
     * One event object is mutated and refired for every change, so a listener that keeps it past
     * the call sees it overwritten by the next fire unless it clones it.
     */
    protected ListTableModelEvent event;

    /**
     * Reused by removeRowAt for every removal; each removal overwrites its fields, so callers read
     * rowData and key before removing another row.
     */
    private RemovedRow removeStruct;

    public KeyedTableModel(String key) {
        super();
        this.keyToData = Collections.synchronizedMap(new HashMap());
        this.rows = Collections.synchronizedList(new ArrayList());
        this.columns = Collections.synchronizedList(new ArrayList());
        this.colnameToColnum = Collections.synchronizedMap(new HashMap());
        this.keyToRownum = Collections.synchronizedMap(new HashMap());
        this.key = key;
        // Created through the overridable hook so subclasses can supply their own event type;
        // clearAll calls it again.
        this.event = createEvent();
        this.removeStruct = new RemovedRow(this);
    }


    protected ListTableModelEvent createEvent() {
        return new ListTableModelEvent(this);
    }

    public String getKey() {
        return this.key;
    }

    public synchronized void addColumn(String colName) {
        insertColumn(colName, columns.size());
        fireTableStructureChanged();
    }

    /**
     * Names are appended in the given order after the existing columns: with 3 columns, adding [a,
     * b] puts a at 3 and b at 4, and a single structure event covers the batch.
     */
    public synchronized void addColumns(List colnames) {
        int index = columns.size() - 1;
        for (int i = 0; i < colnames.size(); i++) {
            index += 1;
            insertColumn((String) colnames.get(i), index);
        }
        fireTableStructureChanged();
    }

    /**
     * The index stored in colnameToColnum is only correct for appends at the end, which is how
     * both callers use it.
     */
    private void insertColumn(String name, int index) {
        columns.add(index, name);
        colnameToColnum.put(name, PointCache.integerOf(index));
    }


    public int getColumnIndex(String columnName) {
        return columns.indexOf(columnName);
    }


    public String getColumnName(int columnIndex) {
        return (String) columns.get(columnIndex);
    }

    /**
     * Validates with offset 0, stores a copy so later changes to the caller's map do not reach the
     * table, appends at the end and returns the key (the key column's value or a generated
     * integer).
     */
    public synchronized Object insertRow(Map row) throws TableException {
        validateNewRow(row, 0);
        int rowIndex = nextRowIndex();

        Object newKey = createRow(new HashMap(row), rowIndex); // rows are stored COPIES of the original map!

        fireRowInserted(newKey, rowIndex, event);

        return newKey;
    }

    protected int nextRowIndex() {
        return rows.size();
    }

    /**
     * The whole batch is validated before anything is stored, so a TableException leaves the table
     * unchanged; an empty list fires nothing and returns an empty list.
     */
    public synchronized List insertRows(List localrows) throws TableException {
        validateRows(localrows);  // can throw a TableException
        int firstIndex = nextRowIndex();
        List keys = new ArrayList(localrows.size());
        Object rowKey;
        for (int i = 0; i < localrows.size(); i++) {
            Map map = (Map) localrows.get(i);
            rowKey = createRow(new HashMap(map), nextRowIndex());
            keys.add(rowKey);
        }

        if (keys.size() > 0) {
            // The inserted range is contiguous at the end: with 4 existing rows and 3 new ones the
            // event covers rows 4 to 6.
            fireRowsInserted(keys,
                    firstIndex,
                    firstIndex + localrows.size() - 1,
                    event);
        }

        return keys;
    }

    protected void validateRows(List localrows) throws TableException {

        // The offset predicts the generated keys: with intKey 5, the third row of a batch would
        // get key 7. Keys duplicated within the same batch itself are rejected as well.
        Set batchKeys = new HashSet();
        for (int i = 0; i < localrows.size(); i++) {
            validateNewRow((Map) localrows.get(i), i);
            if (this.key != UNDEFINED_KEY && !batchKeys.add(((Map) localrows.get(i)).get(this.key))) {
                throw new TableException();
            }
        }
    }

    /**
     * Does no checking of its own, so callers validate first; index must equal rows.size() before
     * the add for keyToRownum to match the list, which both callers ensure through nextRowIndex().
     */
    protected Object createRow(Map row, int index) {

        Object key = null;
        Object rowKey;

        if (this.key == UNDEFINED_KEY) {
            rowKey = PointCache.integerOf(intKey);
            intKey++;
        } else {
            key = row.get(this.key);
            rowKey = key;
        }

        rows.add(rowKey);
        keyToRownum.put(rowKey, PointCache.integerOf(index));
        keyToData.put(rowKey, row);

        return rowKey;
    }

    /**
     * Rejects a row whose key, read from the key column or predicted from intKey plus offset,
     * already has stored data.
     */
    protected void validateNewRow(Map row, int offset) throws TableException {

        Object rowKey = null;
        Object key = null;

        if (this.key == UNDEFINED_KEY) {
            rowKey = PointCache.integerOf(intKey + offset);
        } else {
            key = row.get(this.key);
            rowKey = key;
        }

        if (keyToData.get(rowKey) != null) { // must NOT exist!
            throw new TableException();
        }
    }

    /**
     * Merges the given entries into the stored map instead of replacing it; the row may omit the
     * key column, but a different key value throws. For {price: 10, note: x} where only price is a
     * column, both values are stored and one cell event with the old price fires.
     */
    public synchronized void updateRow(Object key, Map row) throws TableException {

        Object newKey = row.get(this.key);
        if (newKey != null && !newKey.equals(key)) {
            throw new TableException();
        }

        Map origRow = (Map) keyToData.get(key);
        String colname = "";
        Object colValue = null;
        Integer colnum = null;
        Map.Entry entry = null;

        for (Iterator it = row.entrySet().iterator(); it.hasNext(); ) {
            entry = (Map.Entry) it.next();
            colname = (String) entry.getKey();

            colValue = origRow.put(colname, entry.getValue());

            if ((colnum = (Integer) colnameToColnum.get(colname)) != null) {
                fireCellUpdated(key,
                        getColumnNum(colname),
                        colValue,
                        event);
            }
        }
    }

    private int getColumnNum(String columnname) {
        return ((Integer) colnameToColnum.get(columnname)).intValue();
    }


    /**
     * Unknown keys give -1, which removeRow uses to return null without changing anything.
     */
    public int getRowNum(Object key) {
        Integer index = (Integer) keyToRownum.get(key);

        if (index == null) {
            return -1;
        }

        return index.intValue();
    }


    public Object getRowKey(int rowNum) {
        return this.rows.get(rowNum);
    }


    public Object getKeyValue(Map data) {
        return data.get(key);
    }

    /**
     * Unlike updateRow, the row must carry a key equal to the given one; the stored map is swapped
     * for a copy, so columns absent from the new row disappear, and the event carries the previous
     * map.
     */
    public synchronized void replaceRow(Object key, Map row) throws TableException {

        Object newKey = row.get(this.key);
        if (newKey == null || !newKey.equals(key)) {
            throw new TableException();
        }

        Map origRow = (Map) keyToData.get(key);
        int index = getRowNum(key);
        Map newRow = new HashMap(row);

        keyToData.put(key, newRow);

        fireRowUpdated(key, origRow, index, event);

    }

    /**
     * After removing row index, later rows shift down by one and are reindexed before the delete
     * event fires with the removed map.
     */
    public synchronized Map removeRow(Object key) {

        int index = getRowNum(key);
        if (index == -1) {
            return null;
        }

        removeStruct = removeRowAt(index);
        reindexRows(index);
        fireRowDeleted(key, removeStruct.rowData, index, event);

        return removeStruct.rowData;
    }

    /**
     * Takes an inclusive range in either order and removes from the highest row down, so lower
     * positions stay valid during the loop. removeRows(5, 3) removes 5, 4, 3 and, by inserting at
     * the front, reports keys and maps in the order 3, 4, 5 with firstRow 3 and lastRow 5.
     */
    public synchronized List removeRows(int startRow, int endRow) {
        List removedKeys = new ArrayList();
        int max = endRow;
        int min = startRow;
        if (max < min) {// swap
            max = startRow;
            min = endRow;
        }
        keysFire.clear();
        oldsFire.clear();
        for (int i = max; i >= min; i--) {

            removeStruct = removeRowAt(i);

            keysFire.add(0, removeStruct.key);
            oldsFire.add(0, removeStruct.rowData);
            removedKeys.add(0, removeStruct.rowData); // return correct order
        }
        // One reindex from the lowest removed position suffices because rows below min never
        // moved.
        reindexRows(min);

        fireRowsDeleted(keysFire,
                oldsFire,
                min,
                max,
                event);

        return removedKeys;
    }

    /**
     * Removes every row through removeRows, so one delete event fires; then the scratch lists and
     * the fired event's values are emptied and removeStruct and event are replaced with fresh
     * instances. An empty table is left as is, and intKey is not reset.
     */
    public synchronized void clearAll() {
        int rowCount = getRowCount();
        if (rowCount > 0) {

            List rows = removeRows(0, rowCount - 1);

            removeStruct = null;
            removeStruct = new RemovedRow(this);
            keysFire.clear();
            oldsFire.clear();
            rows.clear();

            rows = null;
            event.getValues().clear();
            event = null;
            event = createEvent();
        }
    }

    /**
     * Takes the row out of all three structures but leaves later rows' indexes stale; callers must
     * follow with reindexRows.
     */
    protected RemovedRow removeRowAt(int index) {
        Object key = rows.get(index);
        Map row = (Map) keyToData.get(key);

        keyToData.remove(key);
        rows.remove(index);
        keyToRownum.remove(key);

        removeStruct.rowData = row;
        removeStruct.key = key;

        return removeStruct;
    }

    /**
     * Rewrites the index of every row from the given position to the end: after removing row 2 of
     * 5, the rows formerly at 3 and 4 get 2 and 3.
     */
    protected void reindexRows(int index) {
        Object key;
        for (int i = index; i < rows.size(); i++) {
            key = rows.get(i);
            keyToRownum.put(key, PointCache.integerOf(i));
        }
    }


    /**
     * Gives null both for an unknown key and for a column the row does not hold.
     */
    public Object getValue(Object key, String colname) {
        Map map = (Map) keyToData.get(key);
        if (map == null) {
            return null;
        }

        return (Object) map.get(colname);
    }

    public synchronized void setCellValue(Object value, Object rowKey, String colName) throws TableException {
        tmpMap.clear();
        tmpMap.put(colName, value);
        updateRow(rowKey, tmpMap);
    }

    /**
     * An out-of-range row gives null instead of an exception; the column index is not
     * range-checked here.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ((rowIndex < 0) || (rowIndex >= rows.size())) {
            return null;
        }

        Object key = rows.get(rowIndex);
        if (key == null) {
            return null;
        }

        return ((Map) keyToData.get(key)).get(columns.get(columnIndex));
    }


    public int getRowCount() {
        return rows.size();
    }


    public int getColumnCount() {
        return columns.size();
    }


    /**
     * Returns the stored map itself, so changes made to it skip validation and fire no event.
     */
    public Map getRowData(int rowNum) {
        return getRowData(rows.get(rowNum));
    }

    public Map getRowData(Object key) {
        return (Map) keyToData.get(key);
    }

    /**
     * Entry point for table editing; the checked TableException from updateRow is rethrown wrapped
     * in a RuntimeException.
     */
    public synchronized void setValueAt(Object value, int rowIndex, int columnIndex) {
        Object key = rows.get(rowIndex);
        String colName = (String) columns.get(columnIndex);

        tmpMap.clear();
        tmpMap.put(colName, value);
        try {
            updateRow(key, tmpMap);
        } catch (TableException x) {
            throw new RuntimeException(x);
        }

    }

    /**
     * Each fire method sets every event field and replaces the key and value lists before firing,
     * so nothing from the previous change leaks through.
     */
    public synchronized void fireRowsUpdated(List keys, List olds, int firstRow, int lastRow, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(firstRow);
        event.setLastRow(lastRow);
        event.setType(TableModelEvent.UPDATE);

        List eventKeys = event.getKeys();
        eventKeys.clear();
        eventKeys.addAll(keys);

        List values = event.getValues();
        values.clear();
        values.addAll(olds);

        fireTableChanged(event);
    }

    public synchronized void fireRowUpdated(Object key, Object old, int index, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(index);
        event.setLastRow(index);
        event.setType(TableModelEvent.UPDATE);

        List keys = event.getKeys();
        keys.clear();
        keys.add(key);

        List values = event.getValues();
        values.clear();
        values.add(old);

        fireTableChanged(event);
    }

    public synchronized void fireRowsDeleted(List keys, List olds, int firstRow, int lastRow, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(firstRow);
        event.setLastRow(lastRow);
        event.setType(TableModelEvent.DELETE);

        List eventKeys = event.getKeys();
        eventKeys.clear();
        eventKeys.addAll(keys);

        List values = event.getValues();
        values.clear();
        values.addAll(olds);

        fireTableChanged(event);
    }

    public synchronized void fireRowDeleted(Object key, Object old, int index, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(index);
        event.setLastRow(index);
        event.setType(TableModelEvent.DELETE);

        List keys = event.getKeys();
        keys.clear();
        keys.add(key);

        List values = event.getValues();
        values.clear();
        values.add(old);

        fireTableChanged(event);
    }

    /**
     * The row index is looked up from the key at fire time, so it reflects the row's current
     * position.
     */
    public synchronized void fireCellUpdated(Object key, int colnum, Object oldValue, ListTableModelEvent event) {

        int index = getRowNum(key);

        event.setColumn(colnum);
        event.setFirstRow(index);
        event.setLastRow(index);
        event.setType(TableModelEvent.UPDATE);

        List values = event.getValues();
        values.clear();
        values.add(oldValue);

        List keys = event.getKeys();
        keys.clear();
        keys.add(key);

        fireTableChanged(event);
    }


    /**
     * Following the TableModelEvent convention, firstRow 0 and lastRow Integer.MAX_VALUE mean all
     * rows; the key and value lists keep whatever the previous fire left.
     */
    public synchronized void fireTableDataChanged() {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setType(TableModelEvent.UPDATE);
        event.setFirstRow(0);
        event.setLastRow(Integer.MAX_VALUE);
        fireTableChanged(event);
    }

    /**
     * HEADER_ROW as both first and last row is the Swing signal for a structure change.
     */
    public synchronized void fireTableStructureChanged() {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(TableModelEvent.HEADER_ROW);
        event.setLastRow(TableModelEvent.HEADER_ROW);
        event.setType(TableModelEvent.UPDATE);

        fireTableChanged(event);
    }

    /**
     * Insert events carry keys only; the value list keeps its previous contents.
     */
    public synchronized void fireRowsInserted(List keys, int firstRow, int lastRow, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(firstRow);
        event.setLastRow(lastRow);
        event.setType(TableModelEvent.INSERT);

        List eventKeys = event.getKeys();
        eventKeys.clear();
        eventKeys.addAll(keys);

        fireTableChanged(event);
    }

    public synchronized void fireRowInserted(Object key, int index, ListTableModelEvent event) {
        event.setColumn(TableModelEvent.ALL_COLUMNS);
        event.setFirstRow(index);
        event.setLastRow(index);
        event.setType(TableModelEvent.INSERT);

        List keys = event.getKeys();
        keys.clear();
        keys.add(key);

        fireTableChanged(event);
    }
}
