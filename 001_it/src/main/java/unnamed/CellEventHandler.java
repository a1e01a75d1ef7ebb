/*
 * Callbacks for a cell edit begun at a view row and column, or cancelled.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public interface CellEventHandler {
    void onCellEdit(GTable table, int rowView, int colIdx);

    void onCellCancel();
}
