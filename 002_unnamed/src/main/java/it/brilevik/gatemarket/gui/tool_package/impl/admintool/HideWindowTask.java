/*
 * Disables the member entry for one catalog in the admin frame. The frame is read when the task
 * runs, so it must already exist.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.Catalog;

class HideWindowTask implements Runnable {

    final Catalog catalog;
    final LeiAdminTool tool;

    HideWindowTask(LeiAdminTool tool, Catalog catalog) {
        this.tool = tool;
        this.catalog = catalog;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.frame.setMemberEnabled(catalog, false);
    }
}
