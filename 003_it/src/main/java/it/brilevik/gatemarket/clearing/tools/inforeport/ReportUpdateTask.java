/*
 * Records one report availability entry on the tool. It then refreshes the named panel, but only
 * when the entry's date is the date selected in the filter panel.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

class ReportUpdateTask implements Runnable {

    final String reportDate;

    final String market;

    final String member;

    final String reportType;

    final String panelName;

    final String status;

    final InfoReportTool tool;

    // constructor
    ReportUpdateTask(InfoReportTool irt,String reportDate0,String market0,String member0,String type0,String panel0, String status0) {
        tool = irt;
        reportDate = reportDate0;
        market = market0;
        member = member0;
        reportType = type0;
        panelName = panel0;
        status = status0;
    }

    // method of the runnable interface
    public void run() {

        // register the availability locally
        tool.addReportEntry(reportDate, market, member, reportType, panelName, status);

        //check if it's the case to update view
        if (tool.internalDateFormat.format(((DatePanel)tool.infoReportToolFrame.getInfoPanel().getFilterPanel()).getSelectedDate()).equals(reportDate)) {
            ReportIndex ri = (ReportIndex)tool.availableDates.get(reportDate);
            // A date with no ReportIndex skips the refresh, though the entry is still recorded
            // above.
            if (ri != null) {
                tool.infoReportToolFrame.getPanel(panelName).applyReportData(ri, tool.infoReportToolFrame.reportMap);
            }
        }
    }
}
