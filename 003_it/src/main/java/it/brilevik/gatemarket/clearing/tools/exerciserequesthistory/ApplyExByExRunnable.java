/*
 * Loads one batch of rows into the single exception panel. On the final batch it closes the
 * progress dialog and re-enables and raises the frame.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.util.Properties;

class ApplyExByExRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final Properties p;
    final boolean isFinal;

    ApplyExByExRunnable(ExerciseRequestHistoryTool tool, Properties p, boolean isFinal) {
        this.tool = tool;
        this.p = p;
        this.isFinal = isFinal;
    }

    public void run() {
        tool.exerciseRequestHistoryToolFrame.getPanel().getExceptionPanel().loadData(p, 0);
        if (isFinal) {
            // Without a progress dialog the frame's state is left unchanged.
            if (tool.progView != null) {
                tool.progView.dispose();
                tool.exerciseRequestHistoryToolFrame.setEnabled(true);
                tool.exerciseRequestHistoryToolFrame.toFront();
            }
        }
    }

}
