/*
 * Runnable that shows its message through the admin tool's showErrorDialog and repaints the frame,
 * except for the exact text "No Data"; the message must be non-null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class InfoMessageRefreshTask implements Runnable {
    final String message;
    final AdminTool tool;

    InfoMessageRefreshTask(AdminTool tool, String message) {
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
