/*
 * On any action event, asks the held tool to open a ticker frame and ignores the event's details.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TickerActionListener implements ActionListener {

    final PriceInfoTool tool;

    TickerActionListener(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openTickerFrame();
    }

}
