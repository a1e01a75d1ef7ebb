/*
 * Runnable that shows its message in the admin tool's error dialog and repaints the frame, unless
 * the text is exactly "No Data"; the message must be non-null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class AlertMessageRefreshTask implements Runnable {
    final String message;
    final AdminTool tool;

    AlertMessageRefreshTask(AdminTool tool, String message) {
        this.tool = tool;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.message.equals("No Data")) {
            return;
        }
        this.tool.showErrorDialog(this.message);
        this.tool.frame.repaint();
    }
}
