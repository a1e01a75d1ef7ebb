package it.brilevik.gatemarket.gui.ui.table;

import java.util.List;
import java.util.TreeSet;

public class SortedRowFilter extends RowController2 {
  TreeSet sortedRows = new TreeSet();

  public SortedRowFilter(GTable model, List list) {
    super(model);
    sortedRows = new TreeSet(new TracingRowComparator(list));
  }

  protected boolean addRow(int i, Object obj) {
    if (!filter(obj)) return false;

    int index = 0;
    TracingRow tracingRow = new TracingRow(0, obj);
    // sortIndex is read after the insert into the sorted set, so the position comes from what that
    // insert leaves in the row. Tracing is turned off only afterwards.
    sortedRows.add(tracingRow);
    tracingRow.tracing = false;
    index = tracingRow.sortIndex;
    List deque = rows;
    synchronized (deque) {
      rows.add(index, tracingRow);
      rowMap.put(obj, tracingRow);
      // Rows after the insert point move down one, e.g. inserting at 2 among 5 rows bumps the
      // stored indexes of the rows now at 3 to 5.
      if (index + 1 != rows.size()) {
        for (int j = index + 1; j < rows.size(); j++) {
          TracingRow followingRow = (TracingRow) rows.get(j);
          followingRow.sortIndex++;
        }
      }
    }

    return true;
  }

  public boolean rowsDeleted(GTableModelEvent keyentityinfoTableModelEvent) {
    List keyList = keyentityinfoTableModelEvent.getRowKeys();
    int i = 0;
    for (; i < keyList.size(); i++) {
      // Keys leave the sorted set before the base class drops the rows.
      sortedRows.remove(keyList.get(i));
    }
    return super.rowsDeleted(keyentityinfoTableModelEvent);
  }
}
