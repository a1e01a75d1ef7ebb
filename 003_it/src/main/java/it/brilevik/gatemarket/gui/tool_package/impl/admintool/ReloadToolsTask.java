/*
 * Runnable that does nothing when run except show the admin tool's progress indicator via
 * showProgress.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ReloadToolsTask implements Runnable {
    final AdminTool tool;

    ReloadToolsTask(AdminTool tool) {
        this.tool = tool;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.showProgress();
    }
}
