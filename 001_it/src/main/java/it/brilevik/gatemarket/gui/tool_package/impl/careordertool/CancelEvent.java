package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterStateListener;

/** Filters applied or committed in the filter dialog are applied to the table, with the market filter. */
class CancelEvent implements FilterStateListener {

    final CareOrderWindow window;

    CancelEvent(CareOrderWindow window) {
        this.window = window;
    }

    public void applyFilters(TableFilter[] filters) {
        window.refreshFilters();
        window.onFilterChanged(filters);
    }

    public void commitFilters(TableFilter[] filters) {
        applyFilters(filters);
    }

    public void revertFilters() {
    }
}
