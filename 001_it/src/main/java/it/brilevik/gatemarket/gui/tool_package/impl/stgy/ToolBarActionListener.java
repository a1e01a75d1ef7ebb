package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The tool's toolbar button: opens a strategy monitor, as the menu item does. */
class ToolBarActionListener implements ActionListener {
    final StgyTool tool;

    ToolBarActionListener(StgyTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        tool.openMonitorFrame(false, null, 2);
    }
}
