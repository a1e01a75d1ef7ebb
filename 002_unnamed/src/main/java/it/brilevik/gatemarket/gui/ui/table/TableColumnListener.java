package it.brilevik.gatemarket.gui.ui.table;

import java.util.List;

/** TableColumnListeners attach to a table for a specific column and listen to table changes
 */
public interface TableColumnListener{
    /** called when the specified column's value changes */
    public void valueChanged(ConfigurableTable table, String columnName, Object rowKey, Object value);

    /** called when the specified column's values change */
    public void valuesChanged(ConfigurableTable table, String columnName, List rowKeys, List values);

    /** called when values of the specified column are added */
    public void rowsAdded(ConfigurableTable table, String columnName, List rowKeys, List values);

    /** called when values of the specified column are removed */
    public void rowsRemoved(ConfigurableTable table, String columnName, List rowKeys, List values);

    /**
     * Called by ColumnListenerRegistry.destroy to release the listener.
     */
    public void destroy();
}
