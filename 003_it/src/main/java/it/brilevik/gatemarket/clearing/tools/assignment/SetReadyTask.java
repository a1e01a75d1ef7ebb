/*
 * Marks the tool panel ready, which activates its dated view container.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

class SetReadyTask implements Runnable {
    final AssignmentTool tool;
    SetReadyTask(AssignmentTool tool) {
        this.tool = tool;
    }

    public void run() {
        tool.assignmentToolFrame.getAssignmentToolPanel().setReady(true);
    }
}
