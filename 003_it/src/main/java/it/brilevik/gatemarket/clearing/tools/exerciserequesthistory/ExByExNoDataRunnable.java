/*
 * Ends an exception inquiry that answered "No Data": it closes the progress dialog and re-enables
 * and raises the frame.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

class ExByExNoDataRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;

    ExByExNoDataRunnable(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.progView.dispose();
        tool.exerciseRequestHistoryToolFrame.setEnabled(true);
        tool.exerciseRequestHistoryToolFrame.toFront();
    }

}
