/*
 * Rebuilds the tool's report data. It unsubscribes from report availability, clears the frame,
 * dates and members, and reloads the members into the tabs. It then selects today, subscribes
 * again and reconfigures the columns.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Date;

class ReloadTask implements Runnable {

    final InfoReportTool tool;

    ReloadTask(InfoReportTool irt) {
        tool = irt;
    }

    public void run() {
        // unsubscribe
				tool.unsubscribeReportAvail();

        tool.infoReportToolFrame.reset();
        tool.availableDates.clear();
        tool.members.clear();

        tool.loadMembers();

        tool.infoReportToolFrame.reloadTabs(tool.members, null);
        tool.selectDate(new Date());

				//Subscribe new set
        tool.subscribeReportAvail();

        tool.infoReportToolFrame.configureColumns();
    }
}
