/*
 * Comparator for table sorting. Nulls go before any value, and two non-null values go to the
 * wrapped comparator. In DESCENDING order, with inversion on (the default), LESS and GREATER in
 * the result are swapped. The column name, sort order and table model are held for callers, and
 * destroy drops the wrapped comparator and the model.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class BaseComparator implements Comparator {
  private KeyedTableModel tableModel;
  private String columnName;
  /**
   * Starts at 0, which is neither ASCENDING nor DESCENDING, so compare acts as ascending until
   * this is set.
   */
  private byte sortOrder;
  public final static int LESS = -1;
  public final static int EQUAL = 0;
  public final static int GREATER = 1;
  public final static byte ASCENDING = 1;
  public final static byte DESCENDING = 2;
  public Comparator comparator;
  protected boolean descendingInverted = true;

  public BaseComparator(KeyedTableModel tabModel, Comparator comp) {
    this.tableModel = tabModel;
    this.comparator = comp;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public String getColumnName() {
    return columnName;
  }

  public byte getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(byte sortOrder) {
    this.sortOrder = sortOrder;
  }

  public KeyedTableModel getTableModel() {
    return tableModel;
  }

  public int compare(Object obj1, Object obj2) {
    int ret = compareNullSafe(obj1, obj2);
    // Any negative result becomes GREATER and any positive one LESS, so a wrapped -7 returns 1.
    // EQUAL stays as it is, and nulls swap too, so they land last.
    if (this.sortOrder == this.DESCENDING && this.isDescendingInverted()) {
      if (ret <= this.LESS) {
        ret = this.GREATER;
      } else if (ret >= this.GREATER) {
        ret = this.LESS;
      }
    }
    return ret;
  }

  private int compareNullSafe(Object obj1, Object obj2) {
    int ret = 0;
    if (obj1 == null && obj2 == null) {
      ret = this.EQUAL;
    } else if (obj1 == null && obj2 != null) {
      ret = this.LESS;
    } else if (obj1 != null && obj2 == null) {
      ret = this.GREATER;
    } else {
      ret = compareValues(obj1, obj2);
    }
    return ret;
  }

  protected int compareValues(Object v1, Object v2) {
    int result = 0;
    result = this.comparator.compare(v1, v2);
    return result;
  }

  protected boolean isDescendingInverted() {
    return descendingInverted;
  }

  public void destroy() {
    this.comparator = null;
    this.tableModel = null;
  }

}
