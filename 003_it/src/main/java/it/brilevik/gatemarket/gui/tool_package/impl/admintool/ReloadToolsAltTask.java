/*
 * Runnable whose only effect, when run, is to show the admin tool's progress indicator through
 * showProgress.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ReloadToolsAltTask implements Runnable {
    final AdminTool tool;

    ReloadToolsAltTask(AdminTool tool) {
        this.tool = tool;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.showProgress();
    }
}
