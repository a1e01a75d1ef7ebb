/*
 * Event-thread task for broker events: market status changes update the frame title, and a
 * matching monitor request opens the frame.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;

class MarketEventTask implements Runnable {
    final BrokerMessage m;
    final DepositedGuaranteesTool tool;

    MarketEventTask(DepositedGuaranteesTool tool, BrokerMessage m) {
        this.tool = tool;
        this.m = m;
    }

    @Override
    public void run() {
        if (this.m.getType().equals("MARKET_STATUS")) {
            // CCG_STATUS must hold a Boolean; a false value adds the disconnected text to the
            // title.
            boolean marketStatus = ((Boolean) this.m.get("CCG_STATUS")).booleanValue();
            if (!marketStatus) {
                this.tool.depositedGuaranteesToolFrame.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
                return;
            }
            this.tool.depositedGuaranteesToolFrame.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
            return;
        }
        // Only MonitorShowTool events that name SubscribeDepositedGuarantees open this tool's
        // frame.
        if (this.m.getType().equals("MonitorShowTool") && this.m.getStringValue("MonitorShowToolClassName").equals("SubscribeDepositedGuarantees")) {
            this.tool.showFrame();
        }
    }
}
