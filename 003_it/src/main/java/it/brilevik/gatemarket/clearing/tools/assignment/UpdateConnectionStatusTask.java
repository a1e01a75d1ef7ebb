/*
 * Passes the connection state to the panel, which enables or disables its views. It then sets the
 * frame title to the tool's main title, with the market-disconnected message appended while
 * disconnected.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import unnamed.ResourceBundleRegistry;

class UpdateConnectionStatusTask implements Runnable {
    final boolean connected;
    final AssignmentTool tool;

    UpdateConnectionStatusTask(AssignmentTool tool, boolean connected) {
        this.tool = tool;
        this.connected = connected;
    }

    public void run() {
        tool.assignmentToolFrame.getAssignmentToolPanel().setConnected(connected);
        // The panel is updated before the title, so views and title change in the same Runnable.
        if (!connected)
            tool.assignmentToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
                      "MAIN_FRAME_TITLE")+" "+unnamed.ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
        else
            tool.assignmentToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
                      "MAIN_FRAME_TITLE"));
    }
}
