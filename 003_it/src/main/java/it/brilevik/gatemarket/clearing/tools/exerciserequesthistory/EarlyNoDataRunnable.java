/*
 * Ends an early-exercise inquiry that answered "No Data": it closes the progress dialog and
 * re-enables and raises the frame.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

class EarlyNoDataRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;

    EarlyNoDataRunnable(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.progView.dispose();
        tool.exerciseRequestHistoryToolFrame.setEnabled(true);
        tool.exerciseRequestHistoryToolFrame.toFront();
    }

}
