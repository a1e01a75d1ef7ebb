/*
 * Removes the folio node named by the stored text from the admin frame's tree when run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class TextUpdateTask implements Runnable {

    final String text;
    final LeiAdminTool tool;

    TextUpdateTask(LeiAdminTool tool, String text) {
        this.tool = tool;
        this.text = text;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        tool.frame.removeFolioNode(text);
    }
}
