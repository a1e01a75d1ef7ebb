package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on an instance of a class tab opens its output. */
class MonitorTabMouseAdapter extends MouseAdapter {
    final StrategyMonitorTab tab;

    MonitorTabMouseAdapter(StrategyMonitorTab tab) {
        this.tab = tab;
    }

    public void mouseClicked(MouseEvent e) {
        Instance[] selected = tab.monitorToolFrame.getSelectedInstances();
        if (e.getClickCount() == 2 && selected.length == 1) {
            tab.monitorToolFrame.handleInstanceOutput(selected[0], true, false, null);
        }
    }
}
