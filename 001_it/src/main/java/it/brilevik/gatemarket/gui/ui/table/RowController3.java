package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

/**
 * Sortable and filterable view over the rows of a table model.
 */
public abstract class RowController3 implements GTableModelListener {
    /**
     * Sort order codes: 1 ascending, 0 none, 2 descending; sortOrder starts at NO_ORDER, so a new
     * view reports itself unsorted.
     */
    public static final byte ASCENDING_ORDER = 1;
    public static final byte NO_ORDER = 0;
    public static final byte DESCENDING_ORDER = 2;
    /**
     * Marker passed as addNewAtIndex to insertRow meaning "no explicit position";
     * Integer.MIN_VALUE cannot be a real row index.
     */
    protected static final int MIN_INDEX = Integer.MIN_VALUE;
    /**
     * Row entries of this view; the list object is also the lock that sort and detach hold
     * while they change it.
     */
    public List rows;
    protected byte sortOrder = 0;
    protected String sortColumn;
    protected List sortColumnNames;
    protected List sortColumnOrders;
    private List specialSortData;
    protected List appliedFilters;
    /** Batch updates under way; a subclass holds back its per-row work while it is above 0. */
    protected int updateDepth;
    protected GTable table;
    public KeyedTableModel gTableModel;
    /**
     * Reused for every insert, delete and resort, so an event must be consumed before the next
     * call overwrites its rows and keys.
     */
    public GTableModelEvent modelEvent;
    /**
     * Reused event for inserts that carry a target position; chosen only when addNewAtIndex is not
     * MIN_INDEX.
     */
    public ModelEventHelper modelEventHelper;
    protected List rowsToShow = new ArrayList();
    protected List rowsToHide = new ArrayList();
    protected BaseComparator sortComparator;
    protected BaseComparator defaultComparator;
    protected List listeners;

    /**
     * Creates a sortable view over the model of a table.
     *
     * @param table Table.
     */
    public RowController3(GTable table) { //NOPMD
        // Synchronized list so single calls such as clear and add are atomic; bulk copies still
        // lock on this list explicitly.
        rows = Collections.synchronizedList(new ArrayList());
        sortColumnOrders = new ArrayList();
        sortColumnNames = new ArrayList();
        appliedFilters = new ArrayList();
        // The table itself is the first listener, so it is told of sort and row changes before
        // listeners added later.
        listeners = new LinkedList();
        listeners.add(table);
        this.table = table;
        // Registers for model events before the model is read, so events are routed through this
        // view's match methods.
        table.addGTableModelListener(this);
        gTableModel = (KeyedTableModel) table.getModel();
        modelEvent = new GTableModelEvent(gTableModel);
        modelEventHelper = new ModelEventHelper(gTableModel);
        // Comparator used when the sort is cleared; it is created once here and shared by every
        // NO_ORDER sort.
        defaultComparator = createComparator();
    }

    /**
     * Add table sort listener.
     *
     * @param listener Listener.
     */
    public void addRowControllerListener(TableEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove table sort listener.
     *
     * @param listener Listener to remove.
     */
    public void removeRowControllerListener(TableEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get table model.
     *
     * @return Table model.
     */
    public KeyedTableModel getModel() {
        return gTableModel;
    }

    /**
     * Get names of the columns in the current comparator chain.
     *
     * @return List of sort column names.
     */
    public List getSortingColumn() {
        // The same list is cleared and refilled on each call, so a list returned earlier changes
        // when this is called again.
        sortColumnNames.clear();

        if (sortColumn != null) {
            Comparator c = null;
            BaseComparator cc = sortComparator;
            boolean looping = true;

            // Walks the tie-breaking chain: each SecondarySortRowSorter holds the next comparator,
            // and the walk stops at the first comparator that is not a BaseComparator.
            while (looping) {
                sortColumnNames.add(cc.getColumnName());

                if ((cc != null) && (cc instanceof SecondarySortRowSorter)) {
                    c = ((SecondarySortRowSorter) cc).getSecondaryComparator();

                    if (c instanceof BaseComparator) {
                        cc = (BaseComparator) c;
                    } else {
                        looping = false;
                    }
                } else {
                    looping = false;
                }
            }
        }

        return sortColumnNames;
    }

    /**
     * Get list of sort order corresponding to names returned by
     * getSortingColumn.
     *
     * @return List of sort orders.
     */
    public List getSortingStatus() {
        sortColumnOrders.clear();

        if (sortColumn != null) {
            Comparator c = null;
            BaseComparator cc = sortComparator;
            boolean looping = true;

            while (looping) {
                // Orders are filled in the same chain order as getSortingColumn, so both lists
                // match index by index.
                sortColumnOrders.add(new Byte(cc.getSortOrder()));

                if ((cc != null) && (cc instanceof SecondarySortRowSorter)) {
                    c = ((SecondarySortRowSorter) cc).getSecondaryComparator();

                    if (c instanceof BaseComparator) {
                        cc = (BaseComparator) c;
                    } else {
                        looping = false;
                    }
                } else {
                    looping = false;
                }
            }
        }

        return sortColumnOrders;
    }

    /**
     * Tells whether the list is sorted.
     *
     * @return True if the list is unsorted.
     */
    public boolean isUnsorted() {
        return sortOrder == NO_ORDER;
    }

    /**
     * Columns and sort types of the current multi-column sort (name1, type1, name2, type2 ...).
     *
     * @param specialSortData Column names each followed by its sort type.
     */
    public void setSpecialSortData(List specialSortData) {
        // Only the reference is kept; later changes to the caller's list are seen by the table.
        this.specialSortData = specialSortData;
    }

    /**
     * Get the columns and sort types of the current multi-column sort.
     *
     * @return List of column names each followed by its sort type, or null.
     */
    public List getSpecialSortData() {
        return specialSortData;
    }

    /**
     * Sort rows in a given list.
     *
     * @param rows Rows to sort.
     * @param c Comparator to use.
     */
    protected void sort(List rows, Comparator c) {
        // Locks on the view's row list even when another list is passed in, so sorting never
        // overlaps a clear or detach of this view.
        synchronized (this.rows) {
            Object[] objects = rows.toArray();
            // Sorting a copy and writing it back through the iterator keeps the original list
            // object, so holders of it see the new order.
            Arrays.sort(objects, c);

            ListIterator iter = rows.listIterator();

            for (int i = 0; i < objects.length; i++) {
                iter.next();
                iter.set(objects[i]);
                ((RowEntry) objects[i]).sortIndex = i;
            }
        }
    }

    /**
     * Clear rows and detach this list from the given table.
     *
     * @param table Table.
     */
    public void detach(GTable table) {
        synchronized (this.rows) {
            rows.clear();
            table.removeGTableModelListener(this);
        }
    }

    /**
     * Translate the row range of an event to model rows.
     *
     * @param e Event generated by model.
     */
    public void processEvent(GTableModelEvent e) {
        int first = e.getFirstRow();
        int last = e.getLastRow();
        int tmp;

        // Event rows may arrive in reverse order; swapping makes the loop run from the lower index
        // to the higher.
        if (first > last) {
            tmp = first;
            first = last;
            last = tmp;
        }

        // With start values MAX/MIN, an empty range cannot occur once first and last are in order;
        // each index is mapped to its model row and the extremes are kept, because sorted rows
        // need not map to consecutive model rows.
        int minIndex = Integer.MAX_VALUE;
        int maxIndex = Integer.MIN_VALUE;

        int sortedIndex = -1;

        for (int i = first; i <= last; i++) {
            sortedIndex = convertModelRowToView(i);

            if (minIndex > sortedIndex) {
                minIndex = sortedIndex;
            }

            if (maxIndex < sortedIndex) {
                maxIndex = sortedIndex;
            }
        }

        e.setFirstRow(minIndex);
        e.setLastRow(maxIndex);
    }

    /**
     * Get the range of list indexes covered by the keys of an event.
     *
     * @param e Event generated by model.
     *
     * @return Range of rows, or null when none of the event's keys is in this list.
     */
    public RemovedRowsRange removeRows(GTableModelEvent e) {
        List tmpKeys = e.getRowKeys();
        int max = 0;
        int min = Integer.MAX_VALUE;
        boolean found = false;
        int tmp = 0;

        for (int i = 0; i < tmpKeys.size(); i++) {
            tmp = convertRowKeyToRowView(tmpKeys.get(i));

            // Keys not in the view are skipped.
            if (tmp == -1) {
                continue;
            }

            found = true;

            if (tmp < min) {
                min = tmp;
            }

            if (tmp > max) {
                max = tmp;
            }
        }

        if (!found) {
            return null;
        }

        // A new range each call: the table hands it on with the "RowsDeleted" property change.
        RemovedRowsRange rowRange = new RemovedRowsRange();
        rowRange.max = max;
        rowRange.min = min;

        return rowRange;
    }

    /**
     * Get filters applied to this list.
     *
     * @return Applied filters.
     */
    public TableFilter[] getAppliedFilters() { //NO_UCD
        return (TableFilter[]) appliedFilters.toArray(new TableFilter[appliedFilters
                .size()]);
    }

    /**
     * Add filter to this list.
     *
     * @param filter Filter to add.
     */
    public void addFilter(TableFilter filter) {
        appliedFilters.add(filter);

        List tmpRows = null;

        // The rows are copied under the lock and the rebuild then works on the copy, so the new
        // filter is applied without holding the lock.
        synchronized (this.rows) {
            tmpRows = new ArrayList(rows);
        }

        clearRows();
        // rebuild/resort remaining rows
        List keys = new ArrayList();

        for (int i = 0; i < tmpRows.size(); i++) {
            keys.add(((RowEntry) tmpRows.get(i)).rowKey);
        }

        // Only rows already present are re-inserted, so adding a filter can only narrow the view;
        // with no rows the range is 0 to -1.
        resortRows(0, keys.size() - 1, keys);
    }

    /**
     * Remove filter from this list.
     *
     * @param filter Filter to remove.
     */
    public void removeFilter(TableFilter filter) {
        // Filters are rebuilt from the whole model rather than the current rows, because rows
        // hidden by the removed filter must be able to come back.
        appliedFilters.remove(filter);
        applyFilter((TableFilter[]) appliedFilters
                .toArray(new TableFilter[appliedFilters.size()]));
    }

    /**
     * Set filters that will be applied to this list.
     *
     * @param filters Filters to set.
     */
    public void applyFilter(TableFilter[] filters) {
        // Passing null or an empty array clears all filters and shows every model row.
        appliedFilters.clear();

        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                appliedFilters.add(filters[i]);
            }
        }

        clearRows();

        // rebuild list from all model rows with the new filters
        List rows = new ArrayList();

        for (int k = 0; k < gTableModel.getRowCount(); k++) {
            rows.add(gTableModel.getRowKey(k));
        }

        resortRows(0, rows.size() - 1, rows);
    }

    /**
     * Shows the model's rows again, filtered and sorted as they are now.
     */
    public void reload() {
        applyFilter(getAppliedFilters());
    }

    /**
     * Empty this sortable list.
     */
    protected void clearRows() {
        rows.clear();
    }

    /**
     * Re-sort rows that exist in this list.
     *
     * @param firstRow First row.
     * @param lastRow Last row.
     * @param rowKeys Keys of rows to sort.
     */
    protected synchronized void resortRows(int firstRow, int lastRow, List rowKeys) { //NOPMD
        // The rebuild is sent as a single INSERT event through rowsInserted, so subclasses add
        // the rows by their usual insert path.
        modelEvent.setFirstRow(firstRow);
        modelEvent.setLastRow(lastRow);
        modelEvent.setColumn(TableModelEvent.ALL_COLUMNS);
        modelEvent.setType(TableModelEvent.INSERT);
        modelEvent.getRowKeys().clear();
        modelEvent.getRowKeys().addAll(rowKeys);
        rowsInserted(modelEvent);
    }

    /**
     * Insert a single row and notify listeners.
     *
     * @param firstRow Row index.
     * @param rowKey Key of row to insert.
     * @param addNewAtIndex Position for the new row, or MIN_INDEX for none.
     * @param notify Notify flag passed to listeners.
     */
    protected synchronized void insertRow(int firstRow, Object rowKey,
            int addNewAtIndex, boolean notify) {
        // The positioned modelEventHelper is used only when a real position is given; otherwise the
        // shared modelEvent is reused.
        GTableModelEvent rowInsert = (addNewAtIndex == MIN_INDEX)
                ? modelEvent : modelEventHelper;
        rowInsert.setFirstRow(firstRow);
        rowInsert.setLastRow(firstRow);
        rowInsert.setColumn(TableModelEvent.ALL_COLUMNS);
        rowInsert.setType(TableModelEvent.INSERT);
        rowInsert.getRowKeys().clear();
        rowInsert.getRowKeys().add(rowKey);

        if (addNewAtIndex != MIN_INDEX) {
            ((ModelEventHelper) rowInsert).setPosition(addNewAtIndex);
        }

        rowsInserted(rowInsert);
        fireRowChanged(rowKey, firstRow, TableModelEvent.INSERT, notify);
    }

    /**
     * Put a row at a given position of this list, if it passes the filters.
     *
     * @param index Position in this list.
     * @param rowKey Key of row to insert.
     * @return True if the row was inserted.
     */
    public boolean insertRow(int index, Object rowKey) {
        if (!filter(rowKey)) {
            return false;
        }

        addRow(index, rowKey);

        return true;
    }

    /**
     * Remove single row.
     *
     * @param firstRow row to be removed
     * @param rowKey row key
     * @param notify notify?
     */
    protected synchronized void removeRow(int firstRow, Object rowKey, boolean notify) {
        modelEvent.setFirstRow(firstRow);
        modelEvent.setLastRow(firstRow);
        modelEvent.setColumn(TableModelEvent.ALL_COLUMNS);
        modelEvent.setType(TableModelEvent.DELETE);
        modelEvent.getRowKeys().clear();
        modelEvent.getRowKeys().add(rowKey);
        // Removal is handed to rowsDeleted, not structureChanged, and a DELETE row change is
        // then sent to listeners.
        rowsDeleted(modelEvent);
        fireRowChanged(rowKey, firstRow, TableModelEvent.DELETE, notify);
    }

    /**
     * Find out if row passes through filters applied to list.
     *
     * @param row Row.
     * @param rowKey Key of row corresponding to rowData map which should be passed through.
     * @return True if row passed through filters.
     */
    protected boolean passesFilters(Map row, Object rowKey) {
        boolean accept = true;
        int index = 0;

        // Stops at the first filter that rejects the row; with no filters every row passes.
        while (accept && index < appliedFilters.size()) {
            accept = ((TableFilter) appliedFilters.get(index))
                    .accept(row, rowKey, table);

            index++;
        }

        return accept;
    }

    /**
     * Check if this row passes through filters applied to this list.
     *
     * @param rowKey Key of row in list.
     *
     * @return True if row key matches filters applied to this list.
     */
    protected boolean filter(Object rowKey) {
        // Shortcut: with no filters, row data is not fetched from the model.
        if (appliedFilters.size() == 0) {
            return true;
        }

        Map rowData = gTableModel.getRow(rowKey);

        return passesFilters(rowData, rowKey);
    }

    /**
     * When filtering, events reflect changes in structure like insert, update,
     * delete. This method gets set of affected rows from model and uses
     * filters over them, showing rows that now pass and hiding rows that no
     * longer pass.
     *
     * @param e List table model event.
     *
     * @return Always false.
     */
    @Override
    public boolean cellUpdated(GTableModelEvent e) {
        // With no filters no row can change visibility, so the event is ignored.
        if (appliedFilters.size() > 0) {
            List keys = e.getRowKeys();

            // test event against filter
            rowsToShow.clear();
            rowsToHide.clear();

            for (int k = 0; k < keys.size(); k++) {
                Object key = keys.get(k);

                // A shown row is only checked for hiding and a hidden row only for showing, so
                // rows that keep their state produce no events.
                if (isRowVisible(key)) {
                    if (!filter(key)) {
                        rowsToHide.add(key);
                    }
                } else {
                    if (filter(key)) {
                        rowsToShow.add(key);
                    }
                }
            }

            // show/hide rows if necessary
            refreshRows(rowsToShow, rowsToHide);
        }

        return false;
    }

    /**
     * Insert rows which became visible and remove rows which became hidden.
     *
     * @param shown Rows to show. They are inserted.
     * @param hidden Rows to hide. They are removed.
     */
    protected void refreshRows(List shown, List hidden) {
        // insert records which became visible
        if (shown.size() > 0) {

            for (int k = 0; k < shown.size(); k++) {
                Object key = shown.get(k);
                // MIN_VALUE is MIN_INDEX, so rows that become visible are inserted without an
                // explicit position.
                insertRow(gTableModel.getRowByKey(key), key, Integer.MIN_VALUE,
                        true);
            }
        }

        // remove records which became hidden
        if (hidden.size() > 0) {

            for (int k = 0; k < hidden.size(); k++) {
                Object key = hidden.get(k);
                removeRow(gTableModel.getRowByKey(key), key, true);
            }
        }
    }

    /**
     * Update of one row might break the filter. rows can hop in and out of
     * the list depending on result of filters.
     *
     * @param e List table model event.
     *
     * @return Always false.
     */
    @Override
    public boolean dataChanged(GTableModelEvent e) {
        return cellUpdated(e);
    }

    /**
     * Sort by a column.
     *
     * @param column Column to set as sorting column.
     * @param c Sort comparator.
     * @param order Sort order.
     */
    public synchronized void sort(String column, BaseComparator c,
            byte order) {
        sortOrder = order;
        sortComparator = c;
        sortColumn = column;

        // NO_ORDER still sorts with the default comparator in descending order, so "unsorted"
        // means default order and not the order of arrival.
        if (order == NO_ORDER) {
            applySort(column, defaultComparator, DESCENDING_ORDER);
        } else {
            applySort(column, c, order);
        }
    }

    /**
     * Toggle order for sorted column.
     *
     * @param column Name of column being sorted.
     * @param c Cell comparator used to sort the column.
     */
    public synchronized void sort(String column, BaseComparator c) {
        // Clicking a new column always starts descending; on the same column the cycle is none,
        // then descending, then ascending, then none again.
        if (!column.equals(sortColumn)) {
            sort(column, c, DESCENDING_ORDER);
        } else {
            byte order = NO_ORDER;

            if (sortOrder == NO_ORDER) {
                order = DESCENDING_ORDER;
            } else if (sortOrder == DESCENDING_ORDER) {
                order = ASCENDING_ORDER;
            }

            sort(column, c, order);
        }
    }

    /**
     * Remove column(s) sort for this row sorter. Sort order is set to
     * NO_ORDER, then column name and sort comparator are reset to null.
     */
    public void unsort() {
        // Must run before the fields are nulled: sort records the NO_ORDER state and re-sorts
        // with the default comparator, and sortColumn is still passed to listeners.
        sort(sortColumn, sortComparator, NO_ORDER);
        sortColumn = null;
        sortComparator = null;
    }

    /**
     * Sort this list with a given comparator and sort order.
     *
     * @param column Name of column to sort.
     * @param c Comparator to apply.
     * @param order Sort order.
     */
    protected void applySort(String column, BaseComparator c, byte order) {
        // Column name and order are stored on the comparator itself, so one comparator instance
        // serves only one sort at a time.
        c.setColumnName(column);
        c.setSortOrder(order);
        sort(rows, c);
        fireSortChanged(column);
    }

    /**
     * Fire sort changed event to all listeners for this column.
     *
     * @param column Name of column being sorted.
     */
    protected void fireSortChanged(String column) {
        for (int i = 0; i < listeners.size(); i++) {
            ((TableEventListener) listeners.get(i)).rowSorted(column);
        }
    }

    /**
     * Notify all listeners of a row change.
     *
     * @param rowKey Row key corresponding to event.
     * @param rowIndex Index of row in the model.
     * @param eventType Type of the event (see TableModelEvent).
     * @param notify Notify flag passed to listeners.
     */
    protected void fireRowChanged(Object rowKey, int rowIndex, int eventType,
            boolean notify) {
        for (int i = 0; i < listeners.size(); i++) {
            ((TableEventListener) listeners.get(i)).rowEvent(rowKey,
                    rowIndex, eventType, notify);
        }
    }

    /**
     * Notify all listeners of a range change.
     *
     * @param from Start row.
     * @param to End row.
     * @param eventType Type of the event (see TableModelEvent).
     */
    protected void fireRowsMoved(int from, int to, int eventType) {
        for (int i = 0; i < listeners.size(); i++) {
            ((TableEventListener) listeners.get(i)).repaintEvent(from, to,
                    eventType);
        }
    }

    /**
     * Release held resources.
     */
    public void destroy() {
        // Fields are nulled, so this view cannot be used after destroy.
        if (rows != null) {
            rows.clear();
            rows = null;
        }

        if (sortColumnNames != null) {
            sortColumnNames.clear();
            sortColumnNames = null;
        }

        if (sortColumnOrders != null) {
            sortColumnOrders.clear();
            sortColumnOrders = null;
        }

        if (specialSortData != null) {
            specialSortData.clear();
            specialSortData = null;
        }

        if (appliedFilters != null) {
            appliedFilters.clear();
            appliedFilters = null;
        }

        table = null;
        gTableModel = null;

        if (modelEvent != null) {
            modelEvent.destroy();
            modelEvent = null;
        }

        if (rowsToShow != null) {
            rowsToShow.clear();
            rowsToShow = null;
        }

        if (rowsToHide != null) {
            rowsToHide.clear();
            rowsToHide = null;
        }

        if (sortComparator != null) {
            sortComparator.destroy();
            sortComparator = null;
        }

        if (defaultComparator != null) {
            defaultComparator.destroy();
            defaultComparator = null;
        }

        if (listeners != null) {
            // Listeners are cleared but the list itself is kept.
            listeners.clear();
        }
    }

    /**
     * Handle an update event.
     *
     * @param event Event to check.
     *
     * @return True if the event matches.
     */
    @Override
    public abstract boolean rowsUpdated(GTableModelEvent event);

    /**
     * Handle a removal event.
     *
     * @param event Event to check.
     *
     * @return True if the event matches.
     */
    @Override
    public abstract boolean rowsDeleted(GTableModelEvent event);

    /**
     * Handle an insert event.
     *
     * @param event Event to check.
     *
     * @return True if the event matches.
     */
    @Override
    public abstract boolean rowsInserted(GTableModelEvent event);

    /**
     * Handle a structure change event.
     *
     * @param event Event to check.
     *
     * @return True if the event matches.
     */
    @Override
    public abstract boolean structureChanged(GTableModelEvent event);

    /**
     * Create a row sorter to be used to sort rows in the list.
     *
     * @return Row sorter.
     */
    protected abstract BaseComparator createComparator();

    /**
     * Get row count for sortable list.
     *
     * @return Number of rows in this list.
     */
    public abstract int getRowCount();

    /**
     * Is row passing through filters in this list?
     *
     * @param key Key of row to check.
     *
     * @return True if the row is shown.
     */
    public abstract boolean isRowVisible(Object key);

    /**
     * Is row blocked, by filters, from this list?
     *
     * @param key Key of row to check.
     *
     * @return True if the row is hidden.
     */
    protected abstract boolean isRowHidden(Object key);

    /**
     * Find the position in the sorted list, given the position of this row in
     * the model.
     *
     * @param row Row.
     *
     * @return Sorted index.
     */
    public abstract int toModelRow(int row);

    /**
     * Get row key.
     *
     * @param row Row in sorted list.
     *
     * @return Key of row at this position.
     */
    public abstract Object convertRowViewToRowKey(int row);

    /**
     * Translate a visible row index to a model row.
     *
     * @param index Visible row index.
     *
     * @return Index of row in model
     */
    public abstract int convertModelRowToView(int index);

    /**
     * Find index of a row in sortable list.
     *
     * @param key Key to search for.
     *
     * @return Index of row with this key.
     */
    public abstract int convertRowKeyToRowView(Object key);

    /**
     * Find out if the key of reference matches key of row.
     *
     * @param index Index of row to find.
     * @param key Key of row to find.
     *
     * @return True if row key is found.
     */
    protected abstract boolean addRow(int index, Object key);

    /**
     * Remove row from sortable list.
     *
     * @param row Remove row (and key) from this list.
     */
    public abstract void remove(int row);

    /**
     * Move a row from a position to another, leaving range changed
     * and shifting rows affected.
     *
     * @param from Index from where the row should be moved.
     * @param to Index where the row should be moved.
     */
    public abstract void move(int from, int to);
}
