/*
 * Disposes the progress view, then re-enables the tool frame and brings it to the front.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

class HideProgressTask implements Runnable {
    final AssignmentTool tool;
    HideProgressTask(AssignmentTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.progView.dispose();
        tool.assignmentToolFrame.setEnabled(true);
        tool.assignmentToolFrame.toFront();
    }
}
