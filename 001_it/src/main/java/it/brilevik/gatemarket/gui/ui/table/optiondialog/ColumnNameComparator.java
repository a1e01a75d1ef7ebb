/*
 * Orders column names by table.getColumnIndex(name, 0), lowest first. Names at index -1 come after
 * every name with index 0 or more and sort alphabetically among themselves, so index 2, then -1
 * for B, then -1 for A give the order 2, A, B.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

final class ColumnNameComparator implements Comparator {
  final TableContext table;

  ColumnNameComparator(TableContext context) {
    super();
    table = context;
  }

  public int compare(String name1, String name2) {
    int index1 = table.getColumnIndex(name1, 0);
    int index2 = table.getColumnIndex(name2, 0);
    if (index1 == -1 && index2 >= 0)
      return 1;
    else if (index1 >= 0 && index2 == -1)
      return -1;
    else if (index1 == -1 && index2 == -1) {
      return name1.compareTo(name2);
    } else {
      return Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
    }
  }

  public int compare(Object o1, Object o2) {
    return compare((String) o1, (String) o2);
  }
}
