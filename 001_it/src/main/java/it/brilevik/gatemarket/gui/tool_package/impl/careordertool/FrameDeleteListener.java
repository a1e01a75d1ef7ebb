package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

import java.util.List;
import java.util.Map;

/** Each row inserted or updated in the orders model takes its status colour (see onRowUpdated). */
class FrameDeleteListener implements GTableModelListener {

    final CareOrderWindow window;

    FrameDeleteListener(CareOrderWindow window) {
        this.window = window;
    }

    private boolean rowsChanged(GTableModelEvent e) {
        List keys = e.getRowKeys();
        List olds = e.getValues();
        for (int i = 0; i < keys.size(); i++) {
            Object key = keys.get(i);
            Object old = i < olds.size() ? olds.get(i) : null;
            window.onRowUpdated(key, old instanceof Map ? (Map) old : null, window.model.getRow(key));
        }
        return false;
    }

    public boolean rowsInserted(GTableModelEvent e) {
        return rowsChanged(e);
    }

    public boolean rowsUpdated(GTableModelEvent e) {
        return rowsChanged(e);
    }

    public boolean cellUpdated(GTableModelEvent e) {
        return rowsChanged(e);
    }

    public boolean rowsDeleted(GTableModelEvent e) {
        window.updateMenuState();
        return false;
    }

    public boolean structureChanged(GTableModelEvent e) {
        return false;
    }

    public boolean dataChanged(GTableModelEvent e) {
        return false;
    }
}
