package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a configured table, one value for each of its columns.
 */
public class DataTableModel extends DefaultTableModel {
    public DataTableModel() {
        super(ConfiguredTableColumns.NAMES, 0);
    }
}
