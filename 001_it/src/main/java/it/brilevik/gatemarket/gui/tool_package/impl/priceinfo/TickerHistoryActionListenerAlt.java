/*
 * Twin of the ticker history listener: any event it receives makes the stored tool open a ticker
 * history frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TickerHistoryActionListenerAlt implements ActionListener {

    final PriceInfoTool tool;

    TickerHistoryActionListenerAlt(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openTickerHistoryFrame();
    }

}
