/*
 * Applies one broker event to the frame according to its type. OnBehalfOf disables the controls,
 * and MARKET_STATUS toggles availability and the title. MonitorShowTool opens the frame on a tab,
 * and USER_PREFERRED_MARKETS schedules a filter update; other types do nothing.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.List;

import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;

class MessageEventTask implements Runnable {

    final BrokerMessage message;
    final AutomaticGiveUpTool tool;

    MessageEventTask(AutomaticGiveUpTool tool, BrokerMessage msg) {
        this.tool = tool;
        this.message = msg;
    }

    @Override
    public void run() {
        if (message.getType().equals("OnBehalfOf")) {
            tool.automaticGiveUpToolFrame.setControlsEnabled(false);
        } else if (message.getType().equals("MARKET_STATUS")) {// controlla lo stato del
                                                               // mercato
            boolean status = (Boolean) message.get("CCG_STATUS");
            tool.automaticGiveUpToolFrame.setMarketAvailable(status);
            if (!status) {
                tool.automaticGiveUpToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " "
                        + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
            } else {
                tool.automaticGiveUpToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
            }
        } else if (message.getType().equals("MonitorShowTool")) {// Utilizzata per il
                                                                 // MultiView.
            String className = message.getStringValue("MonitorShowToolClassName");
            String labelKey = tool.getTabTitleKey(className);
            // An empty key means the class name belongs to neither tab, so the frame stays closed;
            // otherwise the bundle title is matched against the tab titles.
            if (!labelKey.isEmpty()) {
                tool.showFrame();
                tool.automaticGiveUpToolFrame.selectTab(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), labelKey));
            }
        } else if (message.getType().equals("USER_PREFERRED_MARKETS")) {
            // The list is passed on as received, and the scheduled task gives its array form to
            // both tables.
            final List markets = (List) message.get("USER_PREFERRED_MARKETS");
            GuiConstants.runOnEdt(new MarketListUpdateTask(this, markets));
        }
    }
}
