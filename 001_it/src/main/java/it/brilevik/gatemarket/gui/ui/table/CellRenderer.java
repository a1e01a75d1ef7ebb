package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.table.TableCellRenderer;

public interface CellRenderer extends TableCellRenderer {
    /**
     * The value returned is what gets displayed for the cell, given both model and key
     * coordinates.
     */
    public Object getVisibleValue(Object value, int rowModelIndex,
            int columnViewIndex, Object rowKey, String columnKey,
            GTable table);
}
