package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * An implementation of RowFilter2 that applies a filter to a TableModel in incremental steps.
 * The first filter column collects every row whose value starts with the filter value
 * (ignoring case); each further filter column removes the collected rows that do not match.
 * Rows with an empty value are always kept.  The search is linear in the number of rows.
 */
public class IncrementalFilter implements RowFilter2 {

    protected int[] filterColumns;				// columns that were filtered
    protected Object[] values;				// the array of filter values to be used
    protected ArrayList matchedRows = new ArrayList();

    private FilteredTableModel filteredModel;
    private TableModel model;

    /**
     * Creates an IncrementalFilter with null values.
     */
    public IncrementalFilter() {
        // A column of -1 means no filter, so every row matches.
        filterColumns = new int[]{-1};
    }

    /**
     * Creates an IncrementalFilter for the given model and table.
     */
    public IncrementalFilter(TableModel model, ColumnMenuTable owner) {
        this.model = model;

        filteredModel = new FilteredTableModel(model, owner, false);
        filteredModel.setModelFilter(this);
        filterColumns = new int[]{-1};
    }

    /**
     * This is synchronized because rows can be added from another thread while the filter runs.
     */
    public synchronized void applyFilter() {
        matchedRows.clear();
        int rows = model.getRowCount();

        for (int columnIterator = 0; columnIterator < filterColumns.length; columnIterator++) {
            for (int y = 0; y < rows; y++) {
                int column = filterColumns[columnIterator];

                if (column < 0) {
                    // no filter column: accept every row
                    matchedRows.add(new Integer(y));
                } else {
                    String value = (String) values[columnIterator];

                    // Values are cast to String, so a cell of any other type throws
                    // ClassCastException and a null cell throws NullPointerException.
                    String matchingValue = (String) model.getValueAt(y, column);

                    if (matchingValue.equals("")) {
                        // An empty cell is always kept: the first column inserts it at the front
                        // once, and a further column never removes it.
                        if (columnIterator == 0) {
                            matchedRows.add(0, new Integer(y));
                        }
                    } else if (columnIterator == 0) {
                        // This is a case-insensitive prefix test. For example, the value "ab"
                        // matches "ABc" but not "a".
                        if (value.regionMatches(true, 0, matchingValue, 0, value.length())) {
                            matchedRows.add(new Integer(y));
                        }
                    } else {
                        if (!(value.regionMatches(true, 0, matchingValue, 0, value.length()))) {
                            if (matchedRows.contains(new Integer(y))) {
                                // Integer equality removes only the first occurrence, so a
                                // duplicated row can survive.
                                matchedRows.remove(new Integer(y));
                            }
                        }
                    }
                }
            }
        }

        int[] newIndexes = new int[matchedRows.size()];

        for (int x = 0; x < newIndexes.length; x++) {
            newIndexes[x] = ((Integer) matchedRows.get(x)).intValue();
        }

        filteredModel.setIndexes(newIndexes);

    }

    public void filterByValue(int value, Object filter) {
        Object[] newFilter = new Object[1];
        newFilter[0] = filter;

        filterColumn(value, newFilter);
    }

    public void filterColumn(int column, Object[] newValues) {
        int[] newColumns = new int[1];
        newColumns[0] = column;
        filterColumns(newColumns, newValues);
    }

    public void filterColumns(int[] columns, Object[] values) {
        this.filterColumns = columns;
        this.values = values;

        applyFilter();
        // The event goes to the filtered model, so the table refreshes. It reapplies the filter
        // once more if filtering is enabled.
        filteredModel.tableChanged(new TableModelEvent(filteredModel)); // update the model and table accordingly
    }

    public FilteredTableModel getFilteredModel() {
        return filteredModel;
    }

    public void setModel(TableModel model, ColumnMenuTable owner) {
        this.model = model;
        // This creates a new filtered model, so a table still bound to the old one stops receiving
        // updates from this filter.
        filteredModel = new FilteredTableModel(model, owner, false);
        filteredModel.setModelFilter(this);
    }
}
