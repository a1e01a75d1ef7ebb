/*
 * Event-thread task that reports a failed server request in an error dialog and keeps the inquiry
 * counter and progress dialog in step.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ErrorMessageTask implements Runnable {
    final boolean succeeded;
    final String command;
    final String message;
    final DepositedGuaranteesTool tool;

    ErrorMessageTask(DepositedGuaranteesTool tool, boolean succeeded, String command, String message) {
        this.tool = tool;
        this.succeeded = succeeded;
        this.command = command;
        this.message = message;
    }

    @Override
    public void run() {
        // Successful notifications do nothing here.
        if (!this.succeeded) {
            if (this.command.equals("InquireDepositedGuarantees")) {
                this.tool.sentInqDep--;
            }
            // Failures of other commands leave the counter unchanged, so they close the dialog
            // only if no inquiries are pending.
            if (this.tool.sentInqDep == 0) {
                this.tool.hideProgressView();
            }
            // The title is the general error text followed by the command name.
            JOptionPane.showMessageDialog(this.tool.depositedGuaranteesToolFrame, this.message, new StringBuffer().append(ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")).append(" ").append(this.command).toString(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
