/*
 * Runnable that resets the admin tool: it shows progress, resets infoAvail, reloads and repaints
 * the frame's tree, and then clears the tools collection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ResetAndRefreshTask implements Runnable {
    final AdminTool tool;

    ResetAndRefreshTask(AdminTool tool) {
        this.tool = tool;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tool.showProgress();
        this.tool.infoAvail.reset();
        this.tool.frame.reloadTree();
        this.tool.frame.repaint();
        this.tool.tools.clear();
    }
}
