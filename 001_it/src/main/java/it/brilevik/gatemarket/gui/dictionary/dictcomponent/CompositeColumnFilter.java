/*
 * Combines a chain of row filters with an optional column filter, and can record which columns
 * hold values in the rows that pass the chain. accept runs the chain first and applies the column
 * filter only afterwards.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CompositeColumnFilter implements TableFilter {
  private TableFilter[] filters;
  private TableFilter columnFilter;
  private boolean recordNonEmpty;
  /**
   * Grows across accept calls and is never cleared here; getMatchedColumns returns this same live
   * set.
   */
  private Set matchedColumns;

  public CompositeColumnFilter(TableFilter[] filters1, TableFilter columnFilter1, boolean record) {
    filters = filters1;
    columnFilter = columnFilter1;
    recordNonEmpty = record;
    matchedColumns = new HashSet();
  }

  public Set getMatchedColumns() {
    return matchedColumns;
  }

  @Override
  public boolean accept(Map rowMap, Object rowKey, GTable table) {
    boolean ok = true;
    // Stops at the first filter that rejects; with an empty array every row passes this stage.
    for(int i = 0; i<filters.length && ok; ++i) {
      ok = filters[i].accept(rowMap, rowKey, table);
    }
    // Recording happens before the column filter, so a row that the column filter then rejects
    // still adds its columns.
    if(ok && recordNonEmpty) {
      recordNonEmptyColumns(rowMap, table);
    }
    return ok && (columnFilter== null || columnFilter.accept(rowMap, rowKey, table));
  }

  private void recordNonEmptyColumns(Map map, GTable table) {
    List columns1 = table.getColumnController().getColumns();
    int n = columns1.size();
    if(map != null) {
      for(int i = 0; i<n; ++i) {
        String column = (String) columns1.get(i);
        Object value = map.get(column);
        // Null and the empty string count as empty; any other value, including a whitespace-only
        // string, marks the column as filled.
        boolean isStringEmpty = (value instanceof String) && (((String) value).length() == 0);
        boolean nonEmpty = value!= null && !isStringEmpty;
        if(nonEmpty) {
          matchedColumns.add(column);
        }
      }
    }
  }

}
