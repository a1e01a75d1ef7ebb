package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a statistics table: its columns are named by the table's descriptor, its cells are
 * read only.
 */
public class TableDataModel extends DefaultTableModel {

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
