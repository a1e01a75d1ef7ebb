/*
 * Menu action that opens a new workbench frame on the tool each time the item is chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolMenuListener implements ActionListener {
    final WorkBenchTool tool;

    ToolMenuListener(WorkBenchTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        tool.openWorkBench();
    }
}
