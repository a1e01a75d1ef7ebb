/*
 * Event-thread task that matches a bulk deposit reply to its table row by OBJ_ID and reports the
 * outcome to the frame. It then drops the pending entry, and once no submissions remain it closes
 * the progress dialog.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.util.ToolIdentifier;

class SubmitResultTask implements Runnable {
    final String command;
    final boolean succeeded;
    final String data;
    final ToolIdentifier session;
    final DepositedGuaranteesTool tool;

    SubmitResultTask(DepositedGuaranteesTool tool, String command, boolean succeeded, String data, ToolIdentifier session) {
        this.tool = tool;
        this.command = command;
        this.succeeded = succeeded;
        this.data = data;
        this.session = session;
    }

    @Override
    public void run() {
        // command holds the data string of the submit notification; only the two bulk deposit
        // commands are handled.
        if (this.command.equals("SubmitSubAccountBulkDeposit") || this.command.equals("SubmitBulkDeposit")) {
            if (!this.succeeded) {
                // The row id is read from submitNotifyAssociation by the reply's OBJ_ID; if that
                // key is absent, get returns null and toString throws. Both branches make the same
                // call.
                this.tool.depositedGuaranteesToolFrame.updateSubmitResult(this.succeeded, this.data, Integer.parseInt(this.tool.submitNotifyAssociation.get(this.session.getProperty("OBJ_ID")).toString()), this.command.equals("SubmitBulkDeposit"));
                this.tool.submitNotifyAssociation.remove(this.session.getProperty("OBJ_ID"));
            } else {
                this.tool.depositedGuaranteesToolFrame.updateSubmitResult(this.succeeded, this.data, Integer.parseInt(this.tool.submitNotifyAssociation.get(this.session.getProperty("OBJ_ID")).toString()), this.command.equals("SubmitBulkDeposit"));
                this.tool.submitNotifyAssociation.remove(this.session.getProperty("OBJ_ID"));
            }
            // Only pending submissions are checked here, not sentInqDep, so the dialog can close
            // while inquiries are still outstanding.
            if (this.tool.submitNotifyAssociation.size() == 0) {
                this.tool.hideProgressView();
            }
        }
    }
}
