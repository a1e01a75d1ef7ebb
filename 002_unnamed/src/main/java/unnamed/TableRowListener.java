package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

/**
 * Callbacks for table cell actions and selection changes.
 */
public interface TableRowListener {
    void onCellAction(ConfigurableTable table, int column, int row);
    void onSelectionChanged();
}
