package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;

/**
 * Properties-based report list loader. Parses properties from a server
 * message and passes them to the tool frame.
 */
class ReportPropertiesLoader implements Runnable {
    final InfoReportTool tool;
    final String path;
    final boolean reload;

    ReportPropertiesLoader(InfoReportTool tool, String path, boolean reload) {
        this.tool = tool;
        this.path = path;
        this.reload = reload;
    }

    /**
     * Updates the report list when a path is given. Refreshes the frame on reload, or when there
     * is no path.
     */
    @Override
    public void run() {
        if (path != null) {
            Properties props = PropertyParser.parse(path, Constants.PROPERTY_SEPARATOR);
            tool.infoReportToolFrame.addReport(props);
        }

        // With a null path nothing is parsed, so a refresh is the only effect.
        if (reload || path == null) {
            tool.refreshFrame();
        }
    }
}
