/*
 * Same as the ticker listener: every action triggers the tool's openTickerFrame, and the event
 * passed in is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TickerActionListenerAlt implements ActionListener {

    final PriceInfoTool tool;

    TickerActionListenerAlt(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openTickerFrame();
    }

}
