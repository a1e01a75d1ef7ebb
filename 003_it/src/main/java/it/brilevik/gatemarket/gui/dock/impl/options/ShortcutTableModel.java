package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.table.DefaultTableModel;

/**
 * This class is used as model of the shortcuts table. It permits to modify only
 * the cell in the second column.
 * */
class ShortcutTableModel extends DefaultTableModel {

    /**
     * Overrides the default implementation permitting the user to modify only
     * the cells that are in the second column
     * */
    @Override
    public boolean isCellEditable(int row, int column) {

        // Only column 1, the shortcut, is editable; the action name in column 0 stays read-only.
        if (column == 1) {
            return true;
        }

        return false;

    }

    /**
     * Clear all values in the table.
     * */
    public void clearRows() {

        // The size is read before removal because the deleted range reported to listeners is 0 to
        // rowCount - 1; with no rows nothing is fired, since 0 to -1 is not a valid range.
        int rowCount = this.dataVector.size();

        if (rowCount == 0) {

            return;

        }

        // Now remove all rows at once.
        this.dataVector.removeAllElements();
        this.fireTableRowsDeleted(0, rowCount - 1);

    }

}
