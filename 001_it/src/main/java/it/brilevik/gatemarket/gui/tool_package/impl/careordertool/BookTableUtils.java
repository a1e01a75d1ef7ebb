package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.FilterChangeListener;

/** A filter set from the table's header is shown in the window's title. */
class BookTableUtils implements FilterChangeListener {

    final CareOrderWindow window;

    BookTableUtils(CareOrderWindow window) {
        this.window = window;
    }

    public void applyFilter(GTable table, TableFilter[] filters) {
        window.onFilterChanged(filters);
    }
}
