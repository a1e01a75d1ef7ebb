/*
 * Opens the tool frame only when the broker message's MonitorShowToolClassName equals
 * SubscribeAssignmentsSent, the same name AssignmentView subscribes under.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import unnamed.BrokerMessage;

class ToolClassCheckTask implements Runnable {
    final BrokerMessage config;
    final AssignmentTool tool;

    ToolClassCheckTask(AssignmentTool tool, BrokerMessage config) {
        this.tool = tool;
        this.config = config;
    }

    public void run() {
        if (config.get("MonitorShowToolClassName").equals("SubscribeAssignmentsSent"))
            tool.showFrame();
    }
}
