package it.brilevik.gatemarket.gui.util.sheettable;

import javax.swing.table.TableModel;

/**
 * The interface for an implementation of a filter that may be used inside a subclass
 * of AbstractTableModel.
 */
public interface RowFilter2 {

    /**
     * Apply the filter to the original TableModel.  One of the filter methods should
     * invoke this method, as it is self-contained and has no arguments.
     */
    public void applyFilter();

    /**
     * Filter the TableModel using a match clause on the specified column and value.
     */
    public void filterByValue(int column, Object value);

    /**
     * Filter the TableModel using a match clause on the specified column and values.
     */
    public void filterColumn(int columnIndex, Object[] values);

    /**
     * Filter the TableModel using match clauses on the specified columns and values.
     */
    public void filterColumns(int[] columnsIndex, Object[] values);

    /**
     * Set the TableModel that this filter will use.  Also possible is to create a new
     * filter using the TableModel on instantiation.
     */
    public void setModel(TableModel table, ColumnMenuTable owner);

    /**
     * Return the filtered model.
     */
    public FilteredTableModel getFilteredModel();
}
