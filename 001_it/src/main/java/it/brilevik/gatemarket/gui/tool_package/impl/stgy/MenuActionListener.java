package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The tool's menu item: opens a strategy monitor. */
class MenuActionListener implements ActionListener {
    final StgyTool tool;

    MenuActionListener(StgyTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        tool.openMonitorFrame(false, null, 2);
    }
}
