package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the visible rows as RowEntry objects in view order; rowMap maps each row key to its
 * entry so sortIndex lookups avoid a scan.
 */
public class RowController2 extends RowController3{
    // Protected Instance Variables
    protected Map rowMap = Collections.synchronizedMap(new HashMap());
    /**
     * Row key to former position, filled by clearRows and read by RowOrderComparator when
     * applyFilter restores the order.
     */
    Map keyIndexes;
    /** The filters added under a key (such as a column), by key. */
    protected Map keyedFilters = new HashMap();

    /** Creates a new instance of RowController2 */
    public RowController2(GTable table){
        super(table);
    }

    /**
     * Adds a filter under a key, in place of the filter the key held. Mode 1 filters the model's rows again, so rows
     * that only the replaced filter hid come back; another mode only narrows the rows shown.
     */
    public void addFilter(Object key, TableFilter filter, byte mode){
        TableFilter replaced = (TableFilter)keyedFilters.put(key, filter);
        if (replaced != null){
            appliedFilters.remove(replaced);
        }
        if (mode == 1){
            appliedFilters.add(filter);
            applyFilter(getAppliedFilters());
        }else{
            addFilter(filter);
        }
    }

    /**
     * Creates a new comparator for use in sorting the data
     * @return the created comparator
     */
    @Override
    protected BaseComparator createComparator(){
        // Ties on the sort column are broken by model row index, so equal values keep a stable
        // order.
        return new BaseComparator(gTableModel, new RowIndexComparator(gTableModel));
    }

    /** Returns the number of rows */
    @Override
    public int getRowCount(){return rows.size();}

    /**
     * Removes a row and reinserts it at a new position, then fires a rows moved
     * event for the range between the old and the new position.
     */
    protected synchronized void reinsertRow(int r, int p, Object rowKey){
        // The row is taken out before inserting, so p is a position in the list without the row.
        removeRow(r, rowKey, false);
        insertRow(gTableModel.getRowByKey(rowKey), rowKey, p, false);
        int min = r;
        int max = p;
        if (min > max){
            int temp = min;
            min = max;
            max = temp;
        }
        // Fired over the whole span between the old and new position, since every row in between
        // shifts by one.
        fireRowsMoved(min, max, -1);
    }

    /**
     * Called when rows are changed due to an update event; repositions
     * the changed rows if the sorted column is affected.
     */
    @Override
    public boolean cellUpdated(GTableModelEvent e){
        boolean toReturn = super.cellUpdated(e);

        // Unsorted tables never reorder on change, so only the base matching is done.
        if (sortOrder == 0){
            return toReturn;
        }

        int column = e.getColumn();
        String sortedColumn = (column == -1 ? null : gTableModel.getColumnName(column));
        // Returns early when the changed column is neither the sort column nor one of the
        // additional sort columns; column -1 means any column and always falls through.
        if (sortColumn == null || (column != -1 && !sortColumn.equals(sortedColumn) && !sortColumnNames.contains(sortedColumn))){
            return toReturn; // The sorting order is not affected.
        }

        List keys = e.getRowKeys();
        for (Object key : keys) {
            // Rows waiting to be shown or hidden are skipped; their position is settled when they
            // are shown or hidden.
            if (rowsToShow.contains(key) || rowsToHide.contains(key)){
                continue;
            }

            int viewRow = -1;
            int newViewRow = -1;
            int newPosition = 0;
            synchronized (rows) {
                viewRow = convertRowKeyToRowView(key);
                if (viewRow == -1){
                    continue;//Wasn't matches
                }
                // The row is removed so the search finds its new place among the other rows, then
                // put back at once; the list is unchanged when the lock is released.
                Object rowObj = rows.remove(viewRow);
                int index = findSortedIndex(key);
                //do the reinsert logic if necesary
                rows.add(viewRow, rowObj);
                // The neighbour in the direction of the move; if the row still compares equal to
                // it and to the target, it stays put and no event is fired.
                int offset = viewRow < index ? 1 : -1;

                int fetchIndex = viewRow + offset;
                if (fetchIndex < 0){
                    fetchIndex = 0;
                }
                // fetchIndex can never exceed size because it is one step from a valid index; a
                // row at the last position moving down can reach size.
                if (fetchIndex > rows.size()){
                    fetchIndex = rows.size() - 1;
                }

                //The second part of the following if checks if the row has not exited the section of the list between viewRow and index.
                if (viewRow == index || (sortComparator.compare(rowObj, rows.get(index)) == 0
                        && sortComparator.compare(rowObj, rows.get(fetchIndex)) == 0)){
                    newViewRow = -1;
                    newPosition = 0;
                }else{
                    newViewRow = viewRow;
                    newPosition = index;
                }
            }
            if (newViewRow != -1){
                // Called outside the rows lock; reinsertRow is synchronized on this model, not on
                // rows.
                reinsertRow(newViewRow, newPosition, key);
            }
        }
        return toReturn;
    }

    /**
     * Called when rows are updated; repositions the updated rows
     * if the table is sorted.
     */
    @Override
    public boolean rowsUpdated(GTableModelEvent e){
        // Calls the base rowsChanged handling rather than an update one, then repositions the same
        // way as cellUpdated.
        super.cellUpdated(e);

        if (sortOrder == 0){
            return false;
        }

        List rowKeys = e.getRowKeys();
        for (Object rowKey : rowKeys) {
            if (rowsToShow.contains(rowKey) || rowsToHide.contains(rowKey)){
                continue;
            }

            int viewRow = -1;
            int newViewRow = -1;
            int newPosition = 0;
            synchronized (rows) {
                viewRow = convertRowKeyToRowView(rowKey);
                if (viewRow == -1){
                    continue;//Wasn't matches
                }
                Object rowObj = rows.remove(viewRow);
                int index = findSortedIndex(rowKey);
                //do the reinsert logic if necesary
                rows.add(viewRow, rowObj);
                int offset = viewRow < index ? 1 : -1;

                int fetchIndex = viewRow + offset;
                if (fetchIndex < 0){
                    fetchIndex = 0;
                }
                if (fetchIndex > rows.size()){
                    fetchIndex = rows.size() - 1;
                }

                if (viewRow == index || (sortComparator.compare(rowObj, rows.get(index)) == 0
                        && sortComparator.compare(rowObj, rows.get(fetchIndex)) == 0)){
                    newViewRow = -1;
                    newPosition = 0;
                }else{
                    newViewRow = viewRow;
                    newPosition = index;
                }
            }
            if (newViewRow != -1){
                reinsertRow(newViewRow, newPosition, rowKey);
            }
        }
        return false;
    }

    /**
     * Called when a cell or group of cells are changed;
     * removes the rows of the affected range.
     */
    @Override
    public boolean rowsDeleted(GTableModelEvent e){
        int min = e.getFirstRow();
        int max = e.getLastRow();
        // First and last row may arrive in either order.
        if (min > max){
            int temp = min;
            min = max;
            max = temp;
        }

        // Example: rows 7 to 4 give min 4, max 7 and count 4, with indexes 4, 5, 6, 7.
        int count = max - min + 1;//how many rows are affected
        List rowViews = new ArrayList(count);
        for (int i = 0; i < count; i++){
            rowViews.add(i, PointCache.integerOf(min+i));
        }

        // The index list and the event keys are matched by position, so both must have the same
        // length.
        removeRows(rowViews, e.getRowKeys());

        return false;
    }

    @Override
    public boolean rowsInserted(GTableModelEvent e){

        boolean toReturn = false;

        boolean isInstrumentListItem = e instanceof ModelEventHelper;

        List keys = e.getRowKeys();

        for (int i = 0; i < keys.size(); i++){
            Object key = keys.get(i);

            // Items that carry their own position are inserted there regardless of sort order.
            int index = isInstrumentListItem ? ((ModelEventHelper)e).getPosition() : findSortedIndex(key);

            // Evaluated first so every key is inserted, even after one already returned true.
            toReturn = addRow(index, key) || toReturn;
        }

        return toReturn;
    }

    protected int findSortedIndex(Object rowKey){
        if (sortOrder == 0){//not sorted
            //set the row to the end of the table
            return rows.size();
        }else{

            // The shared comparator is set to the current column and order before each search.
            sortComparator.setColumnName(sortColumn);
            sortComparator.setSortOrder(sortOrder);

            int index;

            synchronized (rows){
                //find where the current position is
                index = binarySearch(rowKey, 0, rows.size());
            }

            return index;
        }
    }

    /**
     * Returns the insertion point of rowKey between min and max. Example: with 4 rows and a key
     * sorting before rows 2 and 3 only, it narrows to min == max == 2 and returns 2.
     */
    protected int binarySearch(Object rowKey, int min, int max){
        boolean notFound = false;
        int pos = min + ((max - min) / 2);
        // A probe entry with index -1 compared against existing rows.
        Object curRowObj = new RowEntry(-1, rowKey);
        Object pRow = null;
        while(!notFound){
            if (max < min){
                return pos;
            }else if(min == max){
                notFound = true;
            }else{
                pRow = rows.get(pos);
                // Only strictly smaller moves the upper bound, so equal keys go after existing
                // equal rows.
                if (sortComparator.compare(curRowObj, pRow) <= -1){
                    max = pos;
                }else{
                    min = pos + 1;
                }
                pos = min + ((max - min) / 2);
            }
        }
        try{
            pRow = rows.get(min);
        }catch(IndexOutOfBoundsException e){
            return pos;
        }
        pos = max;

        if (sortComparator.compare(curRowObj, pRow) <= -1){
            pos = min;
        }

        return pos;
    }

    @Override
    public boolean dataChanged(GTableModelEvent e){
        return super.dataChanged(e);
    }

    @Override
    public boolean structureChanged(GTableModelEvent e){
        return false;
    }

    /**
     * converts the passed index to sorted index
     */
    @Override
    public int toModelRow(int i){
        synchronized (rows){
            if (i >= rows.size() || i < 0) {
                return -1;
            }

            // Gives the model index of the key shown at view row i, or -1 when i is out of range.
            Object rowKey = ((RowEntry)rows.get(i)).rowKey;


            return gTableModel.getRowByKey(rowKey);
        }
    }

    /** Helper function to return the row key*/
    @Override
    public Object convertRowViewToRowKey(int r){
        synchronized (rows){
            // Rows past the end give null; negative r reaches the catch, which also returns null.
            if (r >= rows.size()){
                return null;
            }

            try{
                return ((RowEntry)rows.get(r)).rowKey;
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * converts the passed index to the model index
     */
    @Override
    public int convertModelRowToView(int i){
        // Maps a model row to its view row through the key; -1 when the row is filtered out.
        Object rowKey = gTableModel.getRowKey(i);
        RowEntry re = (RowEntry)rowMap.get(rowKey);

        if (re == null){
            return -1;
        }

        return re.sortIndex;
    }

    /**
     * gets the row where you can find an object by key
     */
    @Override
    public int convertRowKeyToRowView(Object rowKey) {
        RowEntry re = (RowEntry)rowMap.get(rowKey);

        if (re == null){
            return -1;
        }

        return re.sortIndex;
    }

    /** Matches the row key to the filters, returns true if repaint should be called*/
    @Override
    protected boolean addRow(int r, Object rowKey){
        // Rows rejected by the filters are neither stored nor indexed.
        if (!filter(rowKey)){
            return false;
        }
        //create the row entry
        RowEntry rowEntry = new RowEntry(r, rowKey);
        //insert it into the position
        synchronized(rows){
            // Inserting at r shifts later rows, so their sortIndex is raised to stay equal to
            // their list position.
            rows.add(r, rowEntry);
            rowMap.put(rowKey, rowEntry);
            if (r + 1 == rows.size()){
                //We are at the end of the rows so no need to increment the sortIndexes
            }else{
                //increment the sortIndexes of the remaining elements
                for (int i = r + 1; i < rows.size(); i++){
                    ((RowEntry)rows.get(i)).sortIndex++;
                }
            }
        }
        return false;
    }

    /** Removes the list of rows at the specified indexes*/
    protected void removeRows(List rowIndexes, List rowKeys){
        int count = rowIndexes.size();
        //first we have to form a list with the rows sorted
        List lastRowIndexes = new ArrayList(count);
        for (int i = rowIndexes.size() -1 ; i >= 0; i--) {
            //remove the element from the map
            RowEntry re = (RowEntry)rowMap.remove(rowKeys.get(i));
            if (re != null) {
                lastRowIndexes.add(0, PointCache.integerOf(re.sortIndex));
            }
        }
        if (lastRowIndexes.size() == 0){
            return;
        }
        // Ascending order lets one pass remove the rows and shift the remaining indexes.
        Collections.sort(lastRowIndexes);
        int index = 0, lastRow = ((Integer)lastRowIndexes.get(index)).intValue();;
        int totalSubtract = 0;//the total rows to subtract
        int i;
        synchronized (rows){
            // totalSubtract counts removals as a negative number; a row whose position matches the
            // next target after earlier removals is removed, others get their sortIndex reduced by
            // the count. Example: removing 2 and 4 from 6 rows removes 2, then at list index 3
            // (old 4) removes again, and old row 5 ends with sortIndex 3.
            for(i = lastRow; i < rows.size(); i++){
                if (i == lastRow + totalSubtract){
                    totalSubtract--;
                    rows.remove(i);
                    index++;
                    try{
                        if (index < count){
                            lastRow = ((Integer)lastRowIndexes.get(index)).intValue();
                        }else{
                            lastRow = -1;
                        }
                    }catch (IndexOutOfBoundsException e){
                        return;
                    }

                    // Removing shifts the list, so the same index is checked again.
                    i--;
                    continue;
                }
                RowEntry row = (RowEntry)rows.get(i);
                row.sortIndex += totalSubtract;
            }
        }
    }

    /** Removes the row at the specified index, does not send out an event*/
    @Override
    public void remove(int i) {
        // Later entries are renumbered so sortIndex matches list position again.
        RowEntry re = (RowEntry)rows.remove(i);
        if (re != null) {
            rowMap.remove(re.rowKey);
            for (int j = i; j < rows.size(); j++){
                ((RowEntry)rows.get(j)).sortIndex--;
            }
        }
    }

    /**
     * Move a particular row from a given index to new index
     */
    @Override
    public void move(int oldIndex, int newIndex){
        synchronized(rows){
            // -1 on either side is taken as no move, not an error.
            if (oldIndex == -1 || newIndex == -1) return;

            if (oldIndex < 0 || oldIndex >= rows.size() ||
                newIndex < 0 || newIndex >= rows.size()){
                throw new IllegalArgumentException("mveRow() - Index out of range");
            }

            RowEntry re = (RowEntry)rows.remove(oldIndex);
            rows.add(newIndex, re);
            // Every entry is renumbered so sortIndex matches list position again.
            for (int i = 0; i < rows.size(); i++){
                re = (RowEntry)rows.get(i);
                re.sortIndex = i;
            }

            //no need to call repaint
        }
    }

    /** Clears the rows and detaches all the reference to the table and model*/
    @Override
    public void detach(GTable table) {
        super.detach(table);
        rowMap.clear();
    }

    /** Returns true if the row is showing*/
    @Override
    public boolean isRowVisible(Object rowKey){
        return rowMap.containsKey(rowKey);
    }
    /** Returns true if the row is hidden*/
    @Override
    protected boolean isRowHidden(Object rowKey){
        // Returns the opposite of isRowVisible.
        return !isRowVisible(rowKey);
    }

    @Override
    public void applyFilter(TableFilter[] filters) {
        super.applyFilter(filters);
        synchronized (rows) {
            //now we have to resort the rows
            Collections.sort(rows, new RowOrderComparator(this));
            //now fixup the indexes because the rows must be sequential when sorted
            for (int i = 0; i < rows.size(); i++){
                ((RowEntry)rows.get(i)).sortIndex = i;
            }
        }
        // Positions are needed once only, after the rows are rebuilt.
        keyIndexes.clear();
    }

    /** Clears the current rows */
    @Override
    protected void clearRows() {
        // Records each key's position before the rows are cleared, so applyFilter can restore the
        // order.
        keyIndexes = Collections.synchronizedMap(new HashMap());
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                RowEntry re = (RowEntry)rows.get(i);
                keyIndexes.put(re.rowKey, i);
            }
        }
        super.clearRows();
        rowMap.clear();
    }
}
