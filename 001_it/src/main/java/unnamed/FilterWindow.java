package unnamed;

import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * A window of a table whose rows its filter dialog picks: the dialog (FilterDialogListener) applies
 * the filters to the table and shows the window; a dialog cancelled before the window was ever
 * shown disposes it.
 */
class FilterWindow extends JFrame {
    final GTable table;
    final FilterController filter;

    FilterWindow(GTable table, FilterController filter) {
        this.table = table;
        this.filter = filter;
        filter.setOwner(new FilterDialogListener(this));
    }
}
