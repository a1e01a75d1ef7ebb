package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.infonode.tabbedpanel.Tab;

/** A click on a monitor tab's title label selects the tab. */
class TitleLabelMouseListener extends MouseAdapter {
    final Tab tab;

    TitleLabelMouseListener(Tab tab) {
        this.tab = tab;
    }

    public void mouseClicked(MouseEvent e) {
        tab.setSelected(true);
    }
}
