/*
 * Runnable that passes the stored Properties to the admin frame's setSystemStatus when run, and
 * does no other work at all.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

class ApplyPropertiesTask2 implements Runnable {
    final Properties properties;
    final AdminTool tool;

    ApplyPropertiesTask2(AdminTool tool, Properties properties) {
        this.tool = tool;
        this.properties = properties;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.frame.setSystemStatus(this.properties);
    }
}
