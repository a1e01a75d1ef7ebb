package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

final class ColumnNameComparator implements Comparator {
  final TableContext table;

  ColumnNameComparator(TableContext tablecontextinfo) {
    super();
    table = tablecontextinfo;
  }

  /**
   * Columns present in view 0 come first, in their column order. Unknown columns (-1) follow,
   * sorted by name. For example, indexes 3 and -1 put the first name first.
   */
  public int compare(String s, String s1) {
    int i = table.getColumnIndex(s, 0);
    int j = table.getColumnIndex(s1, 0);
    if (i == -1 && j >= 0)
      return 1;
    else if (i >= 0 && j == -1)
      return -1;
    else if (i == -1 && j == -1) {
      return s.compareTo(s1);
    } else {
      return Integer.valueOf(i).compareTo(Integer.valueOf(j));
    }
  }

  public int compare(Object obj, Object obj1) {
    return compare((String) obj, (String) obj1);
  }
}
