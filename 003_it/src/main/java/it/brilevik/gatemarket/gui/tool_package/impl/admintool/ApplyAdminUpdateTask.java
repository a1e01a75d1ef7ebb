/*
 * Runnable that passes one AdminUpdate to the admin frame's applyAdminUpdate when run, and does
 * nothing else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.AdminUpdate;

class ApplyAdminUpdateTask implements Runnable {
    final AdminUpdate value;
    final AdminTool tool;

    ApplyAdminUpdateTask(AdminTool tool, AdminUpdate update) {
        this.tool = tool;
        this.value = update;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.frame.applyAdminUpdate(this.value);
    }
}
