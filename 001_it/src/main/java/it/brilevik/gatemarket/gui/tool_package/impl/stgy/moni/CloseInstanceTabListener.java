package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.infonode.tabbedpanel.Tab;

/** A class tab's close button closes the tab. */
class CloseInstanceTabListener implements ActionListener {
    final StgyMonitorToolFrame frame;
    final Tab tab;

    CloseInstanceTabListener(StgyMonitorToolFrame frame, Tab tab) {
        this.frame = frame;
        this.tab = tab;
    }

    public void actionPerformed(ActionEvent e) {
        frame.closeInstanceTab(tab);
    }
}
