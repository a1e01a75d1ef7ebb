/*
 * Creates a new progress dialog and stores it in tool.progView, where the data and error runnables
 * dispose of it. It also disables the frame until one of those runnables re-enables it.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class ShowProgressRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;

    ShowProgressRunnable(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.progView = new ProgressDialog(tool.exerciseRequestHistoryToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
        tool.exerciseRequestHistoryToolFrame.setEnabled(false);
        tool.progView.setVisible(true);
    }

}
