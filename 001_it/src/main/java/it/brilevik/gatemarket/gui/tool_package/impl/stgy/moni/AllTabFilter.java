package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/** The All tab shows the rows of the instances its monitor shows. */
class AllTabFilter implements TableFilter {
    final MonitorAllTab tab;

    AllTabFilter(MonitorAllTab tab) {
        this.tab = tab;
    }

    public boolean accept(Map row, Object key, GTable table) {
        return key instanceof Instance && tab.isInstanceShown((Instance) key);
    }
}
