/*
 * Each action event, whatever its source, makes the held tool open its market messages frame; the
 * listener keeps no other state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketMessagesActionListener implements ActionListener {

    final PriceInfoTool tool;

    MarketMessagesActionListener(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openMarketMessagesFrame();
    }

}
