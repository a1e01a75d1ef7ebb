/*
 * Adds a folio node with the given title under the member of one catalog in the admin frame, run
 * as a deferred task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.Catalog;

class ShowNamedWindowTask implements Runnable {

    final String title;
    final Catalog catalog;
    final LeiAdminTool tool;

    ShowNamedWindowTask(LeiAdminTool tool, String title, Catalog catalog) {
        this.tool = tool;
        this.title = title;
        this.catalog = catalog;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.frame.addFolioToMember(title, catalog);
    }
}
