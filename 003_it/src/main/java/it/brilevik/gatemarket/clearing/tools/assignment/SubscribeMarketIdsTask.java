/*
 * Limits today's assignment view to the given market ids by setting them as the allowed values of
 * its MarketId column filter. The list is converted to an array when the task runs.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.util.List;

class SubscribeMarketIdsTask implements Runnable {
    final List marketIds;
    final AssignmentTool tool;

    SubscribeMarketIdsTask(AssignmentTool tool, List marketIds) {
        this.tool = tool;
        this.marketIds=marketIds;
    }

    public void run() {
        AssignmentView view=tool.assignmentToolFrame.getAssignmentToolPanel().getView(ClearingConstants.today);
        view.setColumnFilterValues("MarketId", marketIds.toArray());
    }
}
