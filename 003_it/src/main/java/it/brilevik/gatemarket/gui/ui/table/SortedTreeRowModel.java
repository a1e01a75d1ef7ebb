/*
 * Keeps rows in the order of a supplied list. Each new row is added to a TreeSet ranked with
 * ListOrderComparator, the position that comparator writes becomes the row's insert index, and the
 * positions of later rows are shifted.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.List;
import java.util.TreeSet;

public class SortedTreeRowModel extends TableSortListener {
    /**
     * Replaced in the constructor by a set ranked by the order list.
     */
    TreeSet sortedRows = new TreeSet();

    public SortedTreeRowModel(FilterableTable table, List order) {
        super(table);
        sortedRows = new TreeSet(new ListOrderComparator(order));
    }

    @Override
    protected boolean addRow(int pos, Object rowObject) {
        if (!filter(rowObject))
            return false;
        // Starts at position 0, which it keeps if the tree holds nothing to compare against.
        PendingRow entry = new PendingRow(0, rowObject);
        sortedRows.add(entry);
        entry.pending = false;
        pos = entry.position;
        synchronized (rows) {
            rows.add(pos, entry);
            rowEntryMap.put(rowObject, entry);
            // With 5 rows and a new row at 2, the entries now at 3 to 5 each gain one, so
            // positions match list indexes.
            if (pos + 1 != rows.size()) {
                for (int i = pos + 1; i < rows.size(); i++) {
                    PendingRow changedEntry = (PendingRow) rows.get(i);
                    changedEntry.position++;
                }
            }
        }
        return true;
    }

    @Override
    public boolean allowsClear(TableModelChange event) {
        List keys = event.getKeyList();
        for (int i = 0; i < keys.size(); i++)
            sortedRows.remove(keys.get(i));
        return super.allowsClear(event);
    }
}
