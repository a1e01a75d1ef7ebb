/*
 * Passes the Properties given at construction to the admin frame's setSystemInfo when run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

class ApplyPropertiesTask implements Runnable{
    final AdminTool outer;
    final Properties properties;
    
    ApplyPropertiesTask(final AdminTool outer, final Properties properties){
        this.outer = outer;
        this.properties = properties;
    }
    
    @Override
    public void run() {
        outer.frame.setSystemInfo(properties);

    } //run


}
