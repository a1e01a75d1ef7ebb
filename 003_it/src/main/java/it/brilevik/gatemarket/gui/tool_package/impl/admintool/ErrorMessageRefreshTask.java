/*
 * Runnable that shows its message through showErrorDialog and then repaints the admin frame; the
 * exact text "No Data" is ignored, and null is not accepted.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ErrorMessageRefreshTask implements Runnable {
    final String message;
    final AdminTool tool;

    ErrorMessageRefreshTask(AdminTool tool, String message) {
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
