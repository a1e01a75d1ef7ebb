/*
 * Refreshes the admin frame's tree data, resets the tool's event-thread state, then re-enables the
 * frame's panels, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class FrameRefresher implements Runnable {

    final LeiAdminTool tool;

    FrameRefresher(LeiAdminTool tool) {
        this.tool = tool;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.frame.refreshTreeData();
        tool.runOnEventThreadReset();
        tool.frame.enablePanels();
    }
}
