/*
 * Loads one batch of early-exercise rows into the early-request tab named by panelName. On the
 * final batch it closes the progress dialog and re-enables and raises the frame that
 * ShowProgressRunnable disabled.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.util.Properties;

class ApplyEarlyExercisesRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final String panelName;
    final Properties p;
    final boolean isFinal;

    ApplyEarlyExercisesRunnable(ExerciseRequestHistoryTool tool, String panelName, Properties p, boolean isFinal) {
        this.tool = tool;
        this.panelName = panelName;
        this.p = p;
        this.isFinal = isFinal;
    }

    public void run() {
        tool.exerciseRequestHistoryToolFrame.getPanel().getEarlyRequestByKey(panelName).loadData(p, 0);
        if (isFinal) {
            // With no progress dialog there is nothing to undo, so the frame is left as it is.
            if (tool.progView != null) {
                tool.progView.dispose();
                tool.exerciseRequestHistoryToolFrame.setEnabled(true);
                tool.exerciseRequestHistoryToolFrame.toFront();
            }
        }
    }

}
