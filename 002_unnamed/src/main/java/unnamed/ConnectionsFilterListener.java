/*
 * Passes filters from the connections filter dialog to the panel's connections table; commit and
 * apply both call applyFilter with the same array, and revert changes nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class ConnectionsFilterListener implements FilterStateListener {

    final ConnectionsPanel2 panel;

    ConnectionsFilterListener(ConnectionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void commitFilters(TableFilter[] filters) {
        panel.connectionsTable.applyFilter(filters);
    }

    @Override
    public void revertFilters() {
        // do nothing
    }

    @Override
    public void applyFilters(TableFilter[] filters) {
        panel.connectionsTable.applyFilter(filters);
    }

}
