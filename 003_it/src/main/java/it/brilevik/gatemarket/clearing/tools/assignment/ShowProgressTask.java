/*
 * Disables the frame, then shows progress; the frame stays disabled until a hide, complete or
 * error task runs.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

class ShowProgressTask implements Runnable {
    final AssignmentTool tool;
    ShowProgressTask(AssignmentTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.assignmentToolFrame.setEnabled(false);
        tool.progView.setVisible(true);
    }
}
