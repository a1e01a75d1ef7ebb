/*
 * Forwards every action event to the held tool, which opens a horizontal ticker frame; nothing is
 * read from the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizontalTickerActionListener implements ActionListener {

    final PriceInfoTool tool;

    HorizontalTickerActionListener(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openHorizontalTickerFrame();
    }

}
