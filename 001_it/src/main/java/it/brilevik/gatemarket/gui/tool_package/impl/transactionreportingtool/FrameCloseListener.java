package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;

/**
 * A reporting window closed leaves the tool's windows.
 */
class FrameCloseListener extends WindowAdapter {
    final TransactionReportingTool tool;

    FrameCloseListener(TransactionReportingTool tool) {
        this.tool = tool;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        tool.toolFrames.remove(String.valueOf(((AbstractReportingToolFrame) e.getWindow()).getToolFrameSerialNumber()));
    }
}
