/*
 * Parses one report description string into properties and records it with tool.addReportEntry
 * under the business date taken from props' Date property. When reload is set or there is no path,
 * it looks up that date's ReportIndex in availableDates and applies it to the frame. It then
 * closes any open progress view and brings the frame forward.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;

/**
 * Parses report details and adds them for the message's business date,
 * then shows the reports of that date when requested.
 */
class ReportDateLoader implements Runnable {
    final InfoReportTool tool;
    final String path;
    final ToolIdentifier props;
    final boolean reload;

    ReportDateLoader(InfoReportTool tool, String path, ToolIdentifier props, boolean reload) {
        this.tool = tool;
        this.path = path;
        this.props = props;
        this.reload = reload;
    }

    @Override
    public void run() {
        if (path != null) {
            // Only the five keys read below are used; any other properties in the parsed string
            // are ignored.
            Properties iprops = PropertyParser.parse(path, Constants.PROPERTY_SEPARATOR);

            String infoType = iprops.getProperty("InfoType");
            String fileType = iprops.getProperty("FileType");
            String fileSize = iprops.getProperty("FileSize");
            String partecId = iprops.getProperty("PartecipantCode");
            String gcPartecId = iprops.getProperty("GCPartecipantCode");
            tool.addReportEntry(props.getProperty("Date"),
                                 infoType,
                                 fileType,
                                 fileSize,
                                 partecId,
                                 gcPartecId);
        }
        // A null path skips the parsing above, so such a call only refreshes the frame for the
        // date.
        if (reload || path == null) {

            // The index is read after addReportEntry, so it includes the entry just added when a
            // path was given.
            ReportIndex dstore = (ReportIndex) tool.availableDates.get(props.getProperty("Date"));

            tool.infoReportToolFrame.applyIndex(dstore);
            // close the progress view window
            if (tool.progView != null) {
                tool.progView.dispose();
                // The frame is re-enabled and raised once the progress view is disposed, so it is
                // usable again.
                tool.infoReportToolFrame.setEnabled(true);
                tool.infoReportToolFrame.toFront();
            }
        }
    }
}
