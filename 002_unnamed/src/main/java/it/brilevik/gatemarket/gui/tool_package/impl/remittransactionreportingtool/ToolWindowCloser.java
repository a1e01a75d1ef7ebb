/*
 * Window listener that removes itself from a reporting tool window when that window starts
 * closing, so it gets no further events from it. The cast throws ClassCastException for any other
 * window type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolWindowCloser extends WindowAdapter {

    final TransactionReportingTool tool;

    ToolWindowCloser(final TransactionReportingTool tool) {
        this.tool = tool;
    }

    @Override
    public void windowClosing(final WindowEvent event0) {
        ((AbstractReportingToolFrame) event0.getWindow())
        .removeWindowListener(this);
    }
}
