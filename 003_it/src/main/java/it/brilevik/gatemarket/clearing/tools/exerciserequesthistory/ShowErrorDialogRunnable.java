/*
 * Shows a failed single transfer-position delete as a modal error dialog over the frame, titled
 * with the general error text plus messageCode. It leaves the frame's enabled state and any
 * progress dialog alone.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorDialogRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final String statusMessage;
    final String messageCode;
    ShowErrorDialogRunnable(ExerciseRequestHistoryTool tool, String statusMessage, String messageCode) {
        this.tool = tool;
        this.statusMessage = statusMessage;
        this.messageCode = messageCode;
    }

    public void run() {
        JOptionPane.showMessageDialog(tool.exerciseRequestHistoryToolFrame, statusMessage, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + messageCode, JOptionPane.ERROR_MESSAGE);
    }

}
