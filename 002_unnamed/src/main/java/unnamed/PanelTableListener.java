/*
 * Routes filter-state callbacks to a transaction reporting panel: applied and committed filter
 * arrays both go to the panel's column-filter handler, while reverting does nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class PanelTableListener implements FilterStateListener {
    final  TransactionReportingPanel panel;

    PanelTableListener(TransactionReportingPanel param) {
        panel = param;
    }

    @Override
    public void applyFilters(TableFilter[] filters) {
        panel.onFilterColumnsChanged(filters);
    }

    @Override
    public void revertFilters() {}

    @Override
    public void commitFilters(TableFilter[] filters) {
        panel.onFilterColumnsChanged(filters);
    }
}
