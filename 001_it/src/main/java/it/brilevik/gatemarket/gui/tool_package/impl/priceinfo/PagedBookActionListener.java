package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Watching menu's paged book item: opens a paged book window.
 */
class PagedBookActionListener implements ActionListener {

    final PriceInfoTool tool;

    PagedBookActionListener(PriceInfoTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openPagedBookFrame();
    }
}
