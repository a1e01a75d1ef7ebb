/*
 * Does the same steps as HideProgressTask: disposes progress, re-enables the frame, raises it.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

class ProgressCompleteTask implements Runnable {
    final AssignmentTool tool;
    ProgressCompleteTask(AssignmentTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.progView.dispose();
        tool.assignmentToolFrame.setEnabled(true);
        tool.assignmentToolFrame.toFront();
    }
}
