package it.brilevik.gatemarket.gui.ui.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/* funziona come una normale Sorted Model ma eventualmente applica
 *  un filtro di accettazione delle righe.
 */
public class SortedFilteredModel extends RowController2
{
	TreeSet sortedRows;
	private RowKeyComparator rowKeys;
	/**
	 * The first TreeSet is replaced at once. Ordering comes only from RowKeyComparator over the
	 * given key list.
	 */
	public SortedFilteredModel(GTable table,List rowKeys) {
		super(table);
		this.sortedRows = new TreeSet();
		this.rowKeys = new RowKeyComparator(rowKeys);
		this.sortedRows = new TreeSet(this.rowKeys);
	}
	@Override
	protected boolean addRow(int row, Object rowKey) 
	{
		// Rows the filter rejects are left out of rows and rowMap altogether.
		if (!filter(rowKey))
			return false;
		if (!rowKeys.containsKey(rowKey)) {
			rowKeys.addKey(rowKey);
		}
		// Relies on adding to the TreeSet to set sortIndex, which is then used as the insert
		// position in rows.
		SortedRow sortedRow = new SortedRow(0, rowKey);
		this.sortedRows.add(sortedRow);
		sortedRow.active = false;
        int pos = sortedRow.sortIndex;
		this.rows.add(pos, sortedRow);
        this.rowMap.put(rowKey, sortedRow);

        // Every row after the insert point moves down one, so its sortIndex goes up by one.
        if (pos+1 != this.rows.size()) {
          for (int i = pos+1; i < this.rows.size(); i++) {
            SortedRow sr = (SortedRow)this.rows.get(i);
            sr.sortIndex += 1;
          }
        }
      
        return true;
	}
	/* La remove da rows è O(n) perche' significa shift vector */
	@Override
	public boolean cellUpdated(GTableModelEvent change)
	{
		List rowKeys = change.getRowKeys();
		for (int i = 0; i < rowKeys.size(); i++) {
			Object rowKey = rowKeys.get(i);
			// Removes each changed row first, so that super can add it again in its new place if
			// it still passes the filter.
			removeRowFor(rowKey);
		}
		boolean result = super.cellUpdated(change);
		// The base looks at changed rows only while filters are applied; with none, the rows taken
		// out above are put back here.
		if (appliedFilters.size() == 0)
			refreshRows(rowKeys, Collections.EMPTY_LIST);
		return result;
	}
	@Override
	public boolean rowsDeleted(GTableModelEvent change) {
		List rowKeys = change.getRowKeys();
		// Keys leave the sorted set before the base class drops the rows.
		for (int i = 0; i < rowKeys.size(); i++)
			removeRowFor(rowKeys.get(i));
		return super.rowsDeleted(change);
	}
	@Override
	protected void clearRows() {
		super.clearRows();
		// The rows come back one by one (a filter applied), each placed among those already back.
		this.sortedRows.clear();
	}
	private void removeRowFor(Object rowKey) {
		SortedRow rowWithKey = null;
		// A linear search by key, since the comparator orders by position and not by key equality.
		for (Iterator it = this.sortedRows.iterator(); it.hasNext();) {
			SortedRow row = (SortedRow)it.next();
			if ((row.rowKey != null) && (row.rowKey.equals(rowKey))) {
				rowWithKey = row;
				break;
			}
		}

		if (rowWithKey != null) {
			rowWithKey.removed = true;
			if (this.sortedRows.remove(rowWithKey)) {
				int pos = rowWithKey.sortIndex;
				// Shifts sortIndex before removing the row so that later rows stay in step with
				// their list position.
				for (int i = pos + 1; i < this.rows.size(); i++) {
					SortedRow sr = (SortedRow)this.rows.get(i);
					sr.sortIndex -= 1;
				}
				this.rows.remove(pos);
				this.rowMap.remove(rowWithKey.rowKey);
				this.rowKeys.removeKey(rowWithKey.rowKey);
			}
		}
	}

}
