/*
 * Runnable for event-bus messages, run on the event thread. A MARKET_STATUS message updates
 * ccgConnected and adds a disconnected note to the frame title while the market is down. A
 * MonitorShowTool message opens the frame only when it names SubscribeCollateralGuarantees. Any
 * other type does nothing.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;

class MarketStatusTask implements Runnable {
    final BrokerMessage eventMessage;
    final CollateralGuaranteesTool tool;

    MarketStatusTask(CollateralGuaranteesTool tool, BrokerMessage eventMessage) {
        this.tool = tool;
        this.eventMessage = eventMessage;
    }

    @Override
    public void run() {
        if (this.eventMessage.getType().equals("MARKET_STATUS")) {
            // CCG_STATUS must hold a Boolean; if the value is missing, the unboxing throws
            // NullPointerException.
            tool.ccgConnected = ((Boolean) this.eventMessage.get("CCG_STATUS")).booleanValue();
            if (!tool.ccgConnected)
                tool.collateralGuaranteesToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE")+" "+ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
            else
                tool.collateralGuaranteesToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE"));
        } else if (this.eventMessage.getType().equals("MonitorShowTool"))
            if (this.eventMessage.getStringValue("MonitorShowToolClassName").equals("SubscribeCollateralGuarantees"))
                tool.showFrame();
    }
}
