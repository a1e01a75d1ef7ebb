/*
 * Closes the progress dialog and hands control back to the admin frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ProgressDisposer implements Runnable {

    final LeiAdminTool tool;

    ProgressDisposer(LeiAdminTool tool) {
        this.tool = tool;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        // Does nothing when no dialog has been opened, so it can run before any ProgressViewOpener
        // has run.
        if (tool.progView != null) {
            tool.progView.dispose();
            tool.frame.setEnabled(true);
            tool.frame.toFront();
        }
    }

}
