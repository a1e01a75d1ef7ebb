/*
 * Keeps the view-side row list of a FilterableTable over a KeyedTableModel, deciding which model
 * rows are shown and in what order. Filter changes rebuild the view: rows is cleared and the row
 * keys are replayed through updateRange, which feeds a reused INSERT event to the subclass's
 * accepts. Row inserts and removals go through the shared events and then tell every listener.
 * Sorting reorders rows in place with a SortableTableModel and announces the sort key. Subclasses
 * supply the row storage and index mapping, and rows, a synchronized list, is locked for compound
 * steps.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public abstract class RowData implements RowChangeFilter {
    /**
     * Order matters here. The table must already return a KeyedTableModel before the events are
     * built, and createDefaultComparator runs before subclass field initializers have run.
     */
    public RowData(FilterableTable filterableTable) {
        resetRows();
        sortOrders = new ArrayList();
        sortColumnIds = new ArrayList();
        this.filters = new ArrayList();
        listeners = new LinkedList();
        listeners.add(filterableTable);
        table = filterableTable;
        table.setSelectionListener(this);
        gTableModel = (KeyedTableModel) this.table.getModel();
        rangeEvent = new TableModelChange(gTableModel);
        insertEvent = new InsertRowEvent(gTableModel);
        defaultSortComparator = createDefaultComparator();
    }

    public void resetRows() {
        // Replaces the list object rather than clearing it, so code still holding or locking the
        // old list no longer sees this one.
        rows = Collections.synchronizedList(new ArrayList());
    }

    public void addListener(TableListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(TableListener listener) {
        this.listeners.remove(listener);
    }

    public KeyedTableModel getTableModel() {
        return gTableModel;
    }

    /**
     * Walks the comparator chain from the primary comparator through each TieBreakingRowSorter's
     * tie-breaker, for as long as that tie-breaker is a SortableTableModel, collecting column
     * keys. It returns the same internal list each time, cleared first, and the list is empty when
     * no sort key is set.
     */
    public List getSortColumnIds() {
        sortColumnIds.clear();
        if (this.sortKey != null) {
            SortableTableModel currentComparator = this.sortComparator;
            Comparator nextComparator = null;
            boolean keepChecking = true;
            while (keepChecking) {
                sortColumnIds.add(currentComparator.getColumnKey());
                if (currentComparator == null ||
                    (!(currentComparator instanceof TieBreakingRowSorter))) {
                    keepChecking = false;
                } else {
                    Comparator nextComp =
                        ((TieBreakingRowSorter) currentComparator).getTieBreaker();
                    if (nextComp instanceof SortableTableModel) {
                        currentComparator = (SortableTableModel) nextComp;
                    } else {
                        keepChecking = false;
                    }
                }
            }
        }
        return sortColumnIds;
    }

    /**
     * Same walk as getSortColumnIds, but collects each comparator's sort order, boxed as a Byte,
     * into a reused list.
     */
    public List getSortOrders() {
        sortOrders.clear();
        if (this.sortKey != null) {
            SortableTableModel currentComparator = this.sortComparator;
            Comparator nextComparator = null;
            boolean keepChecking = true;
            while (keepChecking) {
                sortOrders.add(new Byte(currentComparator.getSortOrder()));
                if (currentComparator == null ||
                    (!(currentComparator instanceof TieBreakingRowSorter))) {
                    keepChecking = false;
                } else {
                    Comparator nextComp =
                        ((TieBreakingRowSorter) currentComparator).getTieBreaker();
                    if (nextComp instanceof SortableTableModel) {
                        currentComparator = (SortableTableModel) nextComp;
                    } else {
                        keepChecking = false;
                    }
                }
            }
        }
        return sortOrders;
    }

    public boolean isUnsorted() {
        return sortOrder == NO_ORDER;
    }

    /**
     * Keeps the caller's list itself, and destroy clears it.
     */
    public void setRowSnapshot(List rowSnapshot) {
        this.rowSnapshot = rowSnapshot;
    }

    protected List getRowSnapshot() {
        return rowSnapshot;
    }

    /**
     * Sorts a copy and writes it back through the iterator, so the list object and any references
     * to it stay the same. Arrays.sort on objects is stable, so equal rows keep their order, and
     * each entry's position is reset to its new index.
     */
    protected void sort(List rowCache, Comparator c) {
        synchronized (rowCache) {
            Object[] array = rowCache.toArray();
            Arrays.sort(array, c);
            ListIterator iter = rowCache.listIterator();

            for (int i = 0; i < array.length; i++) {
                iter.next();
                // replace the element the iterator currently points at
                iter.set(array[i]);
                ((RowEntry) array[i]).position = i;
            }
        }
    }

    /**
     * Empties rows and unregisters this from the given table's selection events, both under the
     * rows lock.
     */
    public void onTableChanged(FilterableTable newTable) {
        synchronized (rows) {
            rows.clear();
            newTable.removeSelectionListener(this);
        }
    }

    /**
     * Turns a span of model rows into the span of view indexes it covers. Rows 3 to 1 become 1 to
     * 3, and if they map to view indexes 7, 2 and 5, the event is set to 2 through 7.
     */
    public void convertRange(TableModelChange event) {
        int start = event.getFirstRow();
        int end = event.getLastRow();
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        int newPos = -1;
        for (int i = start; i <= end; i++) {
            newPos = getViewIndex(i);
            if (first > newPos) {
                first = newPos;
            }
            if (last < newPos) {
                last = newPos;
            }
        }
        event.setFirstRow(first);
        event.setLastRow(last);
    }

    /**
     * Keys not in the view, whose index is -1, are skipped. View indexes 4 and 2 give min 2 and
     * max 4, and null means no key was found.
     */
    public RowRange getRowRange(TableModelChange event) {
        List keyList = event.getKeyList();
        int maxPos = 0;
        int minPos = Integer.MAX_VALUE;
        boolean foundRange = false;
        for (int i = 0; i < keyList.size(); i++) {
            int index = getIndexOf(keyList.get(i));
            if (index != -1) {
                foundRange = true;
            } else
                continue;
            if (index < minPos)
                minPos = index;
            if (index > maxPos)
                maxPos = index;
        }
        if (foundRange) {
            RowRange range = new RowRange();
            range.max = maxPos;
            range.min = minPos;
            return range;
        } else {
            return null;
        }
    }

    public RowFilter[] getFilters() {
        return (RowFilter[]) filters.toArray(new RowFilter[] { });
    }

    /**
     * Only rows visible before the call are replayed, since a new filter can only narrow them; the
     * copy is taken under the rows lock before clearing.
     */
    public void addFilter(RowFilter filter) {
        filters.add(filter);
        RowEntry entry = null;
        List tmpRows;
        synchronized (rows) {
            tmpRows = new ArrayList(rows);
            clearRows();
        }
        List rowIds = new ArrayList();
        for (int i = 0; i < tmpRows.size(); i++) {
            entry = (RowEntry) tmpRows.get(i);
            rowIds.add(entry.value);
        }
        updateRange(0, rowIds.size() - 1, rowIds);
    }

    /**
     * Goes through setFilters rather than replaying visible rows, because rows hidden only by the
     * removed filter must come back from the full model.
     */
    public void removeFilter(RowFilter filter) {
        ArrayList arrList =
            new ArrayList(filters);
        arrList.remove(filter);
        setFilters((RowFilter[]) arrList.toArray(new RowFilter[] {
            }));
    }

    /**
     * True only when both the new and the current filter sets are empty, which lets setFilters
     * skip a rebuild that would change nothing; removing the last filter still rebuilds.
     */
    protected boolean isNoFilters(RowFilter[] newFilters) {
        if (newFilters == null || newFilters.length == 0) {
            if (filters.size() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setFilters(RowFilter[] newFilters) {
        if (isNoFilters(newFilters)) {
            return;
        }
        filters.clear();
        if (newFilters != null) {
            for (int i = 0; i < newFilters.length; i++) {
                filters.add(newFilters[i]);
            }
        }
        // Rebuilds from every model row key, replayed with sortOrder set to NO_ORDER; the saved
        // order is restored before reapplySort sorts the new rows.
        clearRows();
        List list = new ArrayList(gTableModel.getRowCount());
        for (int i = 0; i < gTableModel.getRowCount(); i++) {
            list.add(gTableModel.getRowKey(i));
        }
        byte sortOrdBkup = this.sortOrder;
        this.sortOrder = NO_ORDER;
        updateRange(0, list.size() - 1, list);
        this.sortOrder = sortOrdBkup;
        reapplySort();
        // Revalidates the nearest enclosing JScrollPane so its scroll extent follows the new row
        // count; failures are printed and not passed on.
        JComponent view = null;
        try {
            Container parent = this.table.getParent();
            while (parent != null) {
                if (parent instanceof JScrollPane) {
                    view = (JScrollPane) parent;
                    break;
                }
                parent = parent.getParent();
            }
            if (view != null) {
                JScrollPane scrollPane = (JScrollPane) view;
                scrollPane.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearRows() {
        rows.clear();
    }

    protected void updateRange(int start, int end, List list) {
        // rangeEvent is one shared object, so it is locked while its fields are set and accepts
        // runs, which keeps another caller from overwriting them midway.
        synchronized (rangeEvent) {
            rangeEvent.setFirstRow(start);
            rangeEvent.setLastRow(end);
            rangeEvent.setColumn(-1);
            rangeEvent.setType(TableModelEvent.INSERT);
            rangeEvent.getKeyList().clear();
            rangeEvent.getKeyList().addAll(list);
            this.accepts(rangeEvent);
        }
    }

    protected void insertRowAt(int index, Object tableKey, int insertPos,
                               boolean bStatusSel) {
        TableModelChange event = null;

        // Integer.MIN_VALUE, the NO_POSITION value, selects the plain range event; any other value
        // goes into insertEvent as the requested position.
        if (insertPos == Integer.MIN_VALUE) {
            // no explicit insert position
            event = rangeEvent;
        } else {
            event = insertEvent;
        }
        synchronized (event) {
            event.setFirstRow(index);
            event.setLastRow(index);
            event.setColumn(-1);
            event.setType(TableModelEvent.INSERT);
            event.getKeyList().clear();
            event.getKeyList().add(tableKey);
            if (insertPos != Integer.MIN_VALUE) {
                InsertRowEvent insertEvt = (InsertRowEvent) event;
                insertEvt.setPosition(insertPos);
            }
            this.accepts(event);
        }
        // Listeners are told after the lock is released, with 1 marking an added row.
        notifyRowChanged(tableKey, index, 1, bStatusSel);
    }

    protected void fireRowRemoved(int index, Object tableKey, boolean bStatusSel) {
        synchronized (rangeEvent) {
            rangeEvent.setFirstRow(index);
            rangeEvent.setLastRow(index);
            rangeEvent.setColumn(-1);
            rangeEvent.setType(TableModelEvent.DELETE);
            rangeEvent.getKeyList().clear();
            rangeEvent.getKeyList().add(tableKey);
            // Removal goes to allowsClear as a DELETE event, and listeners then get -1.
            this.allowsClear(rangeEvent);
        }
        notifyRowChanged(tableKey, index, -1, bStatusSel);
    }

    protected boolean matchesFiltersArray(Object[] array, Object tableKey) {
        boolean result = true;
        // Every filter must accept, and the loop stops at the first rejection. An empty filter
        // list gives true, and a fresh map is filled from the array for each filter.
        for (int i = 0; result && i < filters.size(); i++) {
            RowFilter filter = (RowFilter) filters.get(i);

            HashMap map = new HashMap();
            gTableModel.fillMap(array, map);
            result = filter.accept(map, tableKey, this.table);
            map.clear();
        }
        return result;
    }

    protected boolean matchesFilterMap(Map filterMap, Object tableKey) {
        boolean result = true;
        // Works like matchesFiltersArray, but all filters read the same map.
        for (int i = 0; result && i < filters.size(); i++) {
            RowFilter filter = (RowFilter) filters.get(i);
            result = filter.accept(filterMap, tableKey, this.table);
        }
        return result;
    }

    protected boolean filter(Object rowKey) {
        if (filters.isEmpty()) {
            return true;
        }
        Map filterMap = gTableModel.getRowMapByKey(rowKey);
        return this.matchesFilterMap(filterMap, rowKey);
    }

    @Override
    public boolean allowsInsert(TableModelChange event) {
        // Shown rows that now fail go to removedRows, and unseen rows that now pass go to
        // addedRows; both buckets are then applied. The buckets are shared fields, cleared at the
        // start of each call, and the result is false on both paths.
        if (!filters.isEmpty()) {
            List rowKeyList = event.getKeyList();
            addedRows.clear();
            removedRows.clear();
            for (int i = 0; i < rowKeyList.size(); i++) {
                Object rowKey = rowKeyList.get(i);
                if (isPresent(rowKey)) {
                    if (!filter(rowKey)) {
                        removedRows.add(rowKey);
                    }
                } else {
                    // not shown yet but now passes the filters: insert it into the view
                    if (filter(rowKey)) {
                        addedRows.add(rowKey);
                    }
                }
            }
            insertAndRemove(addedRows, removedRows);
            return false;
        } else {
            // no filters: nothing to do
            return false;
        }
    }

    protected void insertAndRemove(List addBucket,
                                   List removeBucket) {
        if (!addBucket.isEmpty()) {
            for (int i = 0; i < addBucket.size(); i++) {
                Object rowKey = addBucket.get(i);
                // Each row is placed by its model row index, with no explicit position.
                insertRowAt(gTableModel.getRowIndex(rowKey), rowKey,
                            Integer.MIN_VALUE, true);
            }
        }
        if (!removeBucket.isEmpty()) {
            for (int i = 0; i < removeBucket.size(); i++) {
                Object rowKey = removeBucket.get(i);
                fireRowRemoved(gTableModel.getRowIndex(rowKey), rowKey, true);
            }
        }
    }

    @Override
    public boolean allowsSort(TableModelChange event) {
        // Sort events get the same filter recheck as inserts.
        return this.allowsInsert(event);
    }

    public void reapplySort() {
        if (sortOrder == NO_ORDER || sortKey == null) {
            return;
        }
        applySort(sortKey, sortComparator, sortOrder);
    }

    /**
     * Fields are set before sorting. NO_ORDER sorts with the default comparator in descending
     * order, then marks the table unsorted and drops the key, while sortComparator keeps comp.
     */
    public void setSort(String key, SortableTableModel comp,
                        byte sortOrderValue) {
        this.sortOrder = sortOrderValue;
        this.sortComparator = comp;
        this.sortKey = key;

        if (sortOrderValue == NO_ORDER) {
            applySort(key, this.defaultSortComparator, DESCENDING_ORDER);
            this.sortOrder = NO_ORDER;
            this.sortKey = null;
        } else {
            applySort(key, comp, sortOrderValue);
        }
    }

    /**
     * Clicking column A repeatedly gives descending, ascending, unsorted, then descending again.
     * This happens because unsorting clears sortKey, and a key that differs from sortKey starts at
     * descending. key must be non-null.
     */
    public void cycleSort(String key, SortableTableModel comp) {
        if (!key.equals(sortKey)) {
            setSort(key, comp, DESCENDING_ORDER);
        } else {
            byte nextOrder = NO_ORDER;
            if (sortOrder == NO_ORDER) {
                nextOrder = DESCENDING_ORDER;
            } else if (sortOrder == DESCENDING_ORDER) {
                nextOrder = ASCENDING_ORDER;
            }
            setSort(key, comp, nextOrder);
        }
    }

    public void clearSort() {
        // Sorts back to the default order through setSort, then forgets the comparator as well as
        // the key.
        setSort(sortKey, sortComparator, NO_ORDER);
        sortKey = null;
        sortComparator = null;
    }

    protected void applySort(String key, SortableTableModel comp,
                             byte sortOrderValue) {
        // The comparator is given the column and order before it sorts rows, and it must not be
        // null.
        comp.setColumnKey(key);
        comp.setSortOrder(sortOrderValue);
        sort(rows, comp);
        notifySortChanged(key);
    }

    /**
     * Notify the registered listeners of the sort column
     * @param columnKey String key for sort column
     */
    protected void notifySortChanged(String columnKey) {
        for (int i = 0; i < listeners.size(); i++) {
            TableListener listener = (TableListener) listeners.get(i);
            listener.setStatusText(columnKey);
        }
    }

    /**
     * statusMessage is 1 for an inserted row and -1 for a removed one in this class.
     */
    protected void notifyRowChanged(Object key, int index, int statusMessage,
                                    boolean bStatusSel) {
        for (int i = 0; i < listeners.size(); i++) {
            TableListener listener = (TableListener) listeners.get(i);
            listener.onCellSelected(key, index, statusMessage, bStatusSel);
        }
    }

    protected void notifyRowMoved(int insertPos, int oldIndex, int newIndex) {
        for (int i = 0; i < listeners.size(); i++) {
            TableListener listener = (TableListener) listeners.get(i);
            listener.onRowSelected(insertPos, oldIndex, newIndex);
        }
    }

    /**
     * Releases lists, events and comparators. Afterwards rows is null, so the instance must not be
     * used again; listeners is only emptied, not set to null.
     */
    public void destroy() {
        if (rows != null) {
            rows.clear();
            rows = null;
        }

        if (this.sortColumnIds != null) {
            this.sortColumnIds.clear();
            this.sortColumnIds = null;
        }

        if (this.sortOrders != null) {
            this.sortOrders.clear();
            this.sortOrders = null;
        }

        if (this.rowSnapshot != null) {
            this.rowSnapshot.clear();
            this.rowSnapshot = null;
        }

        if (this.filters != null) {
            this.filters.clear();
            this.filters = null;
        }

        this.table = null;

        this.gTableModel = null;

        if (this.rangeEvent != null) {
            this.rangeEvent.destroy();
            this.rangeEvent = null;
        }

        if (this.addedRows != null) {
            this.addedRows.clear();
            this.addedRows = null;
        }

        if (this.removedRows != null) {
            this.removedRows.clear();
            this.removedRows = null;
        }

        if (this.sortComparator != null) {
            this.sortComparator.destroy();
            this.sortComparator = null;
        }

        if (this.defaultSortComparator != null) {
            this.defaultSortComparator.destroy();
            this.defaultSortComparator = null;
        }

        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    public final static byte ASCENDING_ORDER = 1;
    public final static byte NO_ORDER = 0;
    public final static byte DESCENDING_ORDER = 2;
    /**
     * Matches the Integer.MIN_VALUE that insertRowAt treats as no explicit position.
     */
    protected final static int NO_POSITION = Integer.MIN_VALUE;

    /**
     * RowEntry objects in view order; after a sort, each position matches its index.
     */
    protected List rows;
    protected byte sortOrder = NO_ORDER;
    protected String sortKey;
    /**
     * Reused by getSortColumnIds and getSortOrders, which clear and return these same lists.
     */
    protected List sortColumnIds;
    protected List sortOrders;
    private List rowSnapshot;
    protected List filters;
    protected FilterableTable table;
    protected KeyedTableModel gTableModel;
    protected TableModelChange rangeEvent;
    protected InsertRowEvent insertEvent;

    /**
     * Scratch buckets for allowsInsert, refilled on every call.
     */
    protected List addedRows = new ArrayList();
    protected List removedRows = new ArrayList();

    /**
     * Primary comparator of the current sort; tie-breakers hang off it.
     */
    protected SortableTableModel sortComparator;

    protected SortableTableModel defaultSortComparator;
    protected List listeners;
    /**
     * Called from the constructor, before subclass fields are initialised.
     */
    protected abstract SortableTableModel createDefaultComparator();

    @Override
    public abstract boolean allowsUpdate(TableModelChange event);

    @Override
    public abstract boolean allowsClear(TableModelChange event);

    @Override
    public abstract boolean accepts(TableModelChange event);

    @Override
    public abstract boolean allowsDelete(TableModelChange event);

    public abstract int getRowCount();

    protected abstract boolean isPresent(Object rowKey);

    protected abstract boolean isEligible(Object rowKey);

    public abstract int getRowIdAt(int pos);

    public abstract Object getRowObjectAt(int pos);

    public abstract int getViewIndex(int pos);

    public abstract int getIndexOf(Object rowId);

    protected abstract boolean addRow(int pos, Object rowObject);

    public abstract void remove(int pos);

    public abstract void move(int oldPos, int newPos);
}
