package it.brilevik.gatemarket.gui.ui.table;

import java.util.List;

/** TableColumnListeners attach to a table for a specific column and listen to table changes
 */
public interface DrawingAlgorithm{
    /** called when the specified column's value changes */
    public void valueChanged(GTable table, String columnName, Object rowKey, Object value);

    /** called when the specified column's values change */
    public void valuesChanged(GTable table, String columnName, List rowKeys, List values);

    /** called when values of the specified column are added */
    public void rowsAdded(GTable table, String columnName, List rowKeys, List values);

    /** called when values of the specified column are removed */
    public void rowsRemoved(GTable table, String columnName, List rowKeys, List values);

    /** called with the table the listener is attached to, before any event */
    public void setTable(GTable table);
    /**
     * Called by DrawingController.destroy to release the listener.
     */
    public void destroy();
}
