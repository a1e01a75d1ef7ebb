package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** A filter table's rows changed: the tabs' titles and colours follow. */
class TableModelChangeListener implements GTableModelListener {

    final AuthorizationServiceToolFrame frame;

    TableModelChangeListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    private boolean refresh() {
        frame.scheduleTabRefresh();
        return false;
    }

    @Override
    public boolean structureChanged(GTableModelEvent event) {
        return refresh();
    }

    @Override
    public boolean rowsInserted(GTableModelEvent event) {
        return refresh();
    }

    @Override
    public boolean rowsDeleted(GTableModelEvent event) {
        return refresh();
    }

    @Override
    public boolean dataChanged(GTableModelEvent event) {
        return refresh();
    }

    @Override
    public boolean rowsUpdated(GTableModelEvent event) {
        return refresh();
    }

    @Override
    public boolean cellUpdated(GTableModelEvent event) {
        return false;
    }
}
