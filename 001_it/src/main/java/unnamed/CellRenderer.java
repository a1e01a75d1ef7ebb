package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

/**
 * The ticker's cells (TickerTool): the table's base renderer. refresh is called when new rows push the shown rows down;
 * the renderer keeps nothing of a row, so there is nothing to drop.
 */
class CellRenderer extends BaseCellRenderer {

    void refresh() {
    }
}
