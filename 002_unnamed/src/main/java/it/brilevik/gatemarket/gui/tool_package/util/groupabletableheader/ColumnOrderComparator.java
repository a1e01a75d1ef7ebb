/*
 * Orders TableColumn objects by their current index in a column model, ascending or descending.
 * ColumnGroup configures it again before each sort.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.Comparator;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Defines the order of columns
 */
final class ColumnOrderComparator implements Comparator {
  private TableColumnModel columnModel;
  private int sortDirection;

  public ColumnOrderComparator() {
  }

  /**
   * Must be called before compare, which reads the model; the direction is stored as 1 or -1.
   */
  public void configure(TableColumnModel model, boolean sortLeftToRight) {
    columnModel = model;
    sortDirection = sortLeftToRight ? 1 : -1;
  }

  @Override
  public int compare(Object object1, Object object2) {
    int columnIndex1 = columnModel.getColumnIndex(((TableColumn) object1).getIdentifier());
    int columnIndex2 = columnModel.getColumnIndex(((TableColumn) object2).getIdentifier());

    // With indices 2 and 5 and left-to-right order this returns -1, so the column at 2 comes
    // first; right-to-left flips the sign.
    return columnIndex1 < columnIndex2 ? -sortDirection : columnIndex1 == columnIndex2 ? 0 : sortDirection;
  }
}
