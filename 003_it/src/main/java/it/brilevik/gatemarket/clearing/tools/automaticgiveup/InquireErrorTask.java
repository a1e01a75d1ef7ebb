/*
 * Handles an inquiry notification for this tool: it closes the progress dialog once no take-up
 * request is pending, and shows the error text in a dialog if the frame is visible.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class InquireErrorTask implements Runnable {

    final ToolIdentifier reference;
    final boolean positiveError;
    final String inquireName;
    final String errorText;
    final AutomaticGiveUpTool tool;

    InquireErrorTask(AutomaticGiveUpTool tool, ToolIdentifier reference, boolean positiveError, String inquireName, String errorText) {
        this.tool = tool;
        this.reference = reference;
        this.positiveError = positiveError;
        this.inquireName = inquireName;
        this.errorText = errorText;
    }

    @Override
    public void run() {

        // Skipped when the reference belongs to another tool, or when the flag, which carries the
        // notification's isLastGroup, is true.
        if (reference.getToolId().equals(tool.getToolUnit().getToolId()) && !positiveError) {
            boolean condition = true;

            // La finestra di attesa si chiude solo quando non restano richieste TakeUp pendenti.
            if (inquireName.equals("InquireTakeUpParameters")) {
                // Only take-up inquiries are counted; any other inquiry name closes the dialog at
                // once. With two pending requests, the first reply leaves 1 and keeps the dialog
                // open.
                tool.sentTakeUpInquire--;

                if (tool.sentTakeUpInquire == 0)
                    condition = true;
                else
                    condition = false;
            }

            if (condition) {
                tool.hideProgress();
            }

            if (tool.automaticGiveUpToolFrame.isVisible()) {
                JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame, errorText, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + inquireName, JOptionPane.ERROR_MESSAGE);
                tool.automaticGiveUpToolFrame.setEnabled(true);
                tool.automaticGiveUpToolFrame.toFront();
            }
        }
    }
}
