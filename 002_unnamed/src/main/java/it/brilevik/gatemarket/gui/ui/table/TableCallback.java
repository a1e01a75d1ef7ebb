/*
 * Reports a table's messages, filter changes, single-cell changes and row counts added or deleted
 * to its owner.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface TableCallback {
    void showMessage(String message);
    void onFiltersChanged(ConfigurableTable table, ColumnDefinition[] filters);
    void onCellChanged(Object o, int rowModelIndex, int columnViewIndex);
    void onRowsChanged(int added, int deleted, int fireStructureChanged);
}
