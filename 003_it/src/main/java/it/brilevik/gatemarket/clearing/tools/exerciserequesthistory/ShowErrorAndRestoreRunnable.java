/*
 * Reports an inquiry failure: it closes any open progress dialog, shows statusMessage in an error
 * dialog titled with the general error text and messageCode, then re-enables and raises the frame.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorAndRestoreRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final String statusMessage;
    final String messageCode;
    ShowErrorAndRestoreRunnable(ExerciseRequestHistoryTool tool, String statusMessage, String messageCode) {
        this.tool = tool;
        this.statusMessage = statusMessage;
        this.messageCode = messageCode;
    }

    public void run() {
        if (tool.progView != null) {
            tool.progView.dispose();
        }
        // showMessageDialog is modal, so the frame is re-enabled only after the user closes the
        // dialog.
        JOptionPane.showMessageDialog(tool.exerciseRequestHistoryToolFrame, statusMessage, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + messageCode, JOptionPane.ERROR_MESSAGE);
        tool.exerciseRequestHistoryToolFrame.setEnabled(true);
        tool.exerciseRequestHistoryToolFrame.toFront();
    }

}
