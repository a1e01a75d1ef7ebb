package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on an instance of the All tab shows it in its class's tab. */
class AllTabMouseAdapter extends MouseAdapter {
    final MonitorAllTab tab;

    AllTabMouseAdapter(MonitorAllTab tab) {
        this.tab = tab;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || tab.table.getSelectedRowCount() == 0) {
            return;
        }
        Object key = tab.table.getRowController().convertRowViewToRowKey(tab.table.getLeftTable().getSelectedRow());
        if (key instanceof Instance) {
            tab.monitorToolFrame.showInstance((Instance) key);
        }
    }
}
