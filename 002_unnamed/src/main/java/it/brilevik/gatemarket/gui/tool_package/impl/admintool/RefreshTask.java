/*
 * Asks the admin frame to refresh its tree. The frame must already be built when this runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class RefreshTask implements Runnable {

    final LeiAdminTool tool;

    RefreshTask(LeiAdminTool tool) {
        this.tool = tool;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.frame.refreshTree();
    }
}
