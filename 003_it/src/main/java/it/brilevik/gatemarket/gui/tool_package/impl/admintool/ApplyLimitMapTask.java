/*
 * Runnable that routes a map to one of two admin frame setters, chosen by the key it was built
 * with.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

class ApplyLimitMapTask implements Runnable {
    final String key;
    final Map map;
    final AdminTool tool;

    ApplyLimitMapTask(AdminTool tool, String key, Map map) {
        this.tool = tool;
        this.key = key;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Keys are compared exactly and must be non-null. "LoginAttemptLimit" goes to
        // setSystemFlags, the two upload keys go to setSystemLimits, and any other key leaves the
        // frame untouched.
        if (this.key.equals("LoginAttemptLimit")) {
            this.tool.frame.setSystemFlags(this.map);
        } else if (this.key.equals("MassiveUploadLinesLimit") || this.key.equals("MassiveUploadFileSize")) {
            this.tool.frame.setSystemLimits(this.map);
        }
    }
}
