package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/** A class tab shows the rows of its class's instances that its monitor shows. */
class MonitorTabFilter implements TableFilter {
    final StrategyMonitorTab tab;

    MonitorTabFilter(StrategyMonitorTab tab) {
        this.tab = tab;
    }

    public boolean accept(Map row, Object key, GTable table) {
        return key instanceof Instance && tab.isInstanceShown((Instance) key);
    }
}
