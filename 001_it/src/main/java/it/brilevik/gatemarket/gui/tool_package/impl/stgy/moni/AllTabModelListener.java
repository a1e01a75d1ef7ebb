package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** The All tab's title counts follow the rows of its table. */
class AllTabModelListener implements GTableModelListener {
    final MonitorAllTab tab;

    AllTabModelListener(MonitorAllTab tab) {
        this.tab = tab;
    }

    public boolean structureChanged(GTableModelEvent e) {
        return true;
    }

    public boolean rowsInserted(GTableModelEvent e) {
        tab.refreshTitle();
        return true;
    }

    public boolean rowsDeleted(GTableModelEvent e) {
        tab.refreshTitle();
        return true;
    }

    public boolean dataChanged(GTableModelEvent e) {
        tab.refreshTitle();
        return true;
    }

    public boolean rowsUpdated(GTableModelEvent e) {
        tab.refreshTitle();
        return true;
    }

    public boolean cellUpdated(GTableModelEvent e) {
        return true;
    }
}
