/*
 * Runnable that shows its message through showErrorDialog and repaints the admin frame, unless it
 * equals "No Data"; the message must be non-null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class WarningMessageRefreshTask implements Runnable {
    final String message;
    final AdminTool tool;

    WarningMessageRefreshTask(AdminTool tool, String message) {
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
