package it.brilevik.gatemarket.clearing.tools.assignment;

import unnamed.EventMessage;

/**
 * Shows the frame only when the config names this tool's subscription, "SubscribeAssignmentsSent".
 */
class ToolClassCheckTask implements Runnable {
    final EventMessage config;
    final AssignmentTool tool;

    ToolClassCheckTask(AssignmentTool tool, EventMessage config) {
        this.tool = tool;
        this.config = config;
    }

    public void run() {
        // getProperty returning null here would throw, so the property is expected to be present.
        if (config.getProperty("MonitorShowToolClassName").equals("SubscribeAssignmentsSent"))
            tool.showFrame();
    }
}
