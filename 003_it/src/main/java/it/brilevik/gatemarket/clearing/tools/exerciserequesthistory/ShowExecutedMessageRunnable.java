/*
 * Shows the executed information dialog after a single, non-batch transfer-position delete
 * succeeds. Both texts come from the tool's resource bundle, keyed by its tool id.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowExecutedMessageRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;

    ShowExecutedMessageRunnable(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void run() {
        JOptionPane.showMessageDialog(tool.exerciseRequestHistoryToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"), ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

}
