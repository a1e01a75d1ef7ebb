package it.brilevik.gatemarket.gui.util;

import javax.swing.JTable;

/**
 * A quoting component whose table cells are set from outside the table (the table's mouse handler
 * hands it the value chosen for a cell).
 */
public interface QuotingBase {

    /** Sets the value chosen for the cell at row, column of the given table. */
    public void setCellValue(JTable table, Object value, int row, int column, boolean isSelected);
}
