/*
 * Runnable that hands one Instrument update to the tool frame's updateIntradaySerie when it runs.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import unnamed.Instrument;

class ApplyUpdateTask implements Runnable {
    final Instrument update;
    final AssignmentTool tool;

    ApplyUpdateTask(AssignmentTool tool, Instrument update) {
        this.tool = tool;
        this.update = update;
    }

    public void run() {
        tool.assignmentToolFrame.updateIntradaySerie(update);
    }
}
