/*
 * Shows an error dialog over the tool frame. The message is the body, and the title is the general
 * error text plus the detail. Afterwards the frame is re-enabled and brought to the front.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorTask implements Runnable {
    final String message;
    final String detail;
    final AssignmentTool tool;
    ShowErrorTask(AssignmentTool tool, String message,String detail) {
        this.tool = tool;
        this.message=message;
        this.detail=detail;
    }

    public void run() {
        // The progress view may not exist, so it is disposed only when it is present.
        if (tool.progView!=null)
            tool.progView.dispose();
        JOptionPane.showMessageDialog(tool.assignmentToolFrame,
                                      message,
                                      ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+detail,
                                      JOptionPane.ERROR_MESSAGE);
        tool.assignmentToolFrame.setEnabled(true);
        tool.assignmentToolFrame.toFront();
    }
}
