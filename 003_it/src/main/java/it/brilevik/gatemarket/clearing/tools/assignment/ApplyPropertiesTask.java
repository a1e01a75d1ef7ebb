/*
 * Runnable that passes a Properties set and a filter name to the tool panel, which loads them into
 * the view registered under that name.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import java.util.Properties;

class ApplyPropertiesTask implements Runnable {
    final Properties properties;
    final String key;
    final AssignmentTool tool;

    ApplyPropertiesTask(AssignmentTool tool, Properties properties,String key) {
        this.tool = tool;
        this.properties = properties;
        this.key=key;
    }

    public void run() {
        tool.assignmentToolFrame.getAssignmentToolPanel().applyProperties(properties,key);
    }
}
