package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An instance's output tab's close button closes the tab and ends its output's subscription. */
class CloseOutputTabListener implements ActionListener {
    final StgyMonitorToolFrame frame;
    final StgyMonitorTab tab;

    CloseOutputTabListener(StgyMonitorToolFrame frame, StgyMonitorTab tab) {
        this.frame = frame;
        this.tab = tab;
    }

    public void actionPerformed(ActionEvent e) {
        frame.closeOutputTab(tab.getStgyInstance().getId(), true, true);
    }
}
