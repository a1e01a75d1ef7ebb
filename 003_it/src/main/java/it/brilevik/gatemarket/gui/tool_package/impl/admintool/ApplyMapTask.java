/*
 * Runnable that passes its stored map to the admin frame's setSystemValues when run, with no other
 * work.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

class ApplyMapTask implements Runnable {
    final Map map;
    final AdminTool tool;

    ApplyMapTask(AdminTool tool, Map map) {
        this.tool = tool;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.frame.setSystemValues(this.map);
    }
}
