package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** A class tab's title follows the rows of its table. */
class MonitorTabModelListener implements GTableModelListener {
    final StrategyMonitorTab tab;

    MonitorTabModelListener(StrategyMonitorTab tab) {
        this.tab = tab;
    }

    public boolean structureChanged(GTableModelEvent e) {
        return true;
    }

    public boolean rowsInserted(GTableModelEvent e) {
        tab.updateTitle();
        return true;
    }

    public boolean rowsDeleted(GTableModelEvent e) {
        tab.updateTitle();
        return true;
    }

    public boolean dataChanged(GTableModelEvent e) {
        tab.updateTitle();
        return true;
    }

    public boolean rowsUpdated(GTableModelEvent e) {
        tab.updateTitle();
        return true;
    }

    public boolean cellUpdated(GTableModelEvent e) {
        return true;
    }
}
