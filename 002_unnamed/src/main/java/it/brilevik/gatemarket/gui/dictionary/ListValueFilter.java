/*
 * Accepts a table row when the row's value in the filter's column appears in the filter's value
 * list. Each decision is reported to an optional RowFilterListener.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.ExactMatchFilter;

public class ListValueFilter
    extends ExactMatchFilter {
  private RowFilterListener listener;

  public ListValueFilter(RowFilterListener listener) {
    super();
    this.listener = listener;
  }

  /**
   * Set this filter listener
   *
   * @param listener RowFilterListener
   */
  public void setListener(RowFilterListener listener) {
    this.listener = listener;
  }

  public boolean accept(Map settings, Object row, GTable table) {
    // A null or empty list accepts every row, and it returns before the listener is notified.
    if (list == null || list.size() == 0) {
      return true;
    }
    Object rowValue = null;
    // Without a table the value stays null, so the row is accepted only if the list contains null.
    if (table != null) {
      rowValue = ( (KeyedTableModel) table.getModel()).getValueAt(row, columnName);
    }
    boolean accept = list.contains(rowValue);
    if (listener != null) {
      listener.onRowFiltered(row, table, accept);
    }
    return accept;
  }

  /**
   * Appends only values not already present, keeping the order in which they were first seen.
   */
  public void addValues(List cc) {
    Iterator it = cc.iterator();
    while (it.hasNext()) {
      Object o = it.next();
      if (!this.list.contains(o)) {
        this.list.add(o);
      }
    }
  }

  public String getFilterKey() {
    return columnName;
  }

  public String toString() {
    return String.valueOf(list);
  }

}
