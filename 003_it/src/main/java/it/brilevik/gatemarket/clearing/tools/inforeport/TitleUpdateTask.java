/*
 * Sets the main frame's title and compact mode from the "CCG_STATUS" flag of a broker message.
 * When the flag is false, a market-disconnected notice is added to the title.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;

class TitleUpdateTask implements Runnable {
    final BrokerMessage session;
    
    final InfoReportTool tool;

    TitleUpdateTask(InfoReportTool irt,BrokerMessage log) {
        tool = irt;
        session = log;
    }

    // method of the runnable interface
    public void run() {

        // The value is cast to Boolean and unboxed, so a null throws NullPointerException and a
        // non-Boolean throws ClassCastException.
        tool.idemConnected = ((Boolean) session.get("CCG_STATUS")).booleanValue();
        if ( ! tool.idemConnected )
            tool.infoReportToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
        else
            tool.infoReportToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));

        // Compact mode follows the connection flag: it is on when connected.
        tool.infoReportToolFrame.setCompact(tool.idemConnected);
    }
}
