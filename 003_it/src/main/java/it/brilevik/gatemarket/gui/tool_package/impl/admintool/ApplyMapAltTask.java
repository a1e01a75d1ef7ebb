/*
 * Runnable that passes its stored map to the admin frame's setSystemValues when run, and does
 * nothing else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

class ApplyMapAltTask implements Runnable {
    final Map map;
    final AdminTool tool;

    ApplyMapAltTask(AdminTool tool, Map map) {
        this.tool = tool;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.frame.setSystemValues(this.map);
    }
}
