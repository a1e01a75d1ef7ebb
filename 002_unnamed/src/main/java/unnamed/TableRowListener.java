/*
 * Callbacks for a GTable: an action on the cell at a given column and row, and a change of
 * selection.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public interface TableRowListener {
    void onCellAction(GTable table, int column, int row);
    void onSelectionChanged();
}
