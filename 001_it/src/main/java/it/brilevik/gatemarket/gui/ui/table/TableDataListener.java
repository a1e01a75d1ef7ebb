/*
 * Receives table data notifications: column changes by name, new filter arrays from a GTable, row
 * changes with a type code, and repaint ranges.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface TableDataListener {

    public abstract void columnChanged(String columnName);

    public abstract void setFilters(GTable source, TableFilter[] filters);

    public abstract void rowChanged(Object column, int row, int type);

    public abstract void repaintEvent(int fromRow, int toRow, int column);
}
