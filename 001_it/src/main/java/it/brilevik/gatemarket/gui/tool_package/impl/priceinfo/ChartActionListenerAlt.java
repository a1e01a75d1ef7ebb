/*
 * Twin of the chart listener: any action event makes the stored tool open a chart frame, and the
 * event's contents go unused.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListenerAlt implements ActionListener {

    final PriceInfoTool tool;

    ChartActionListenerAlt(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openChartFrame();
    }

}
