package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/** Sets up an editable table's rows: tall enough to hold the combo and popup editors of their cells. */
public class CellRendererWrapper {

    public static void configure(GTable table, int rowHeight) {
        table.setRowHeight(rowHeight);
    }
}
