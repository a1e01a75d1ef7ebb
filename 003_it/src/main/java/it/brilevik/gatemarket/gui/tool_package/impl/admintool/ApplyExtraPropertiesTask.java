/*
 * Runnable that passes the stored Properties to the admin frame as calendar data through
 * setCalendarData when run, and does nothing else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

class ApplyExtraPropertiesTask implements Runnable {
    final Properties properties;
    final AdminTool tool;

    ApplyExtraPropertiesTask(AdminTool tool, Properties properties) {
        this.tool = tool;
        this.properties = properties;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.frame.setCalendarData(this.properties);
    }
}
