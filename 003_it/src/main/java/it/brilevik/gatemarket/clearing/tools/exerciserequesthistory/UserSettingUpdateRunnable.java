/*
 * Applies one broker event, chosen by its type. It can refresh the panel, switch the market status
 * and title, pass on an intraday instrument, open the frame on a named tab, or reset the MarketId
 * filters. Types other than the five handled ones are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.util.List;

import unnamed.ExerciseTab;
import unnamed.BrokerMessage;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.clearing.ClearingConstants;

class UserSettingUpdateRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final BrokerMessage e;

    UserSettingUpdateRunnable(ExerciseRequestHistoryTool tool, BrokerMessage e) {
        this.tool = tool;
        this.e = e;
    }

    public void run() {
        if (e.getType().equals("OnBehalfOf")) {
            tool.exerciseRequestHistoryToolFrame.getPanel().refresh(true);
        } else if (e.getType().equals("MARKET_STATUS")) {
            // CCG_STATUS must hold a Boolean. When it is false, the disconnected text is appended
            // after the normal title.
            boolean open = ((Boolean)e.get("CCG_STATUS")).booleanValue();
            tool.exerciseRequestHistoryToolFrame.setMarketStatus(open);
            if (!open) {
                tool.exerciseRequestHistoryToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
            } else {
                tool.exerciseRequestHistoryToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
            }
        } else if (e.getType().equals("IntradaySerie")) {
            Instrument ins = (Instrument)e.get("IntradaySerie");
            tool.exerciseRequestHistoryToolFrame.showIntradaySerie(ins);
        } else if (e.getType().equals("MonitorShowTool")) {
        	String className = e.getStringValue("MonitorShowToolClassName");
        	// An empty key means the class has no tab here, so the frame is not shown. For
        	// example, SubscribeExByEx shows the frame and selects the tab whose localized title
        	// matches EXCEPTION_TAB_TITLE.
        	String title = tool.getTabTitle(className);
        	if (!title.isEmpty()) {
        		tool.showFrame();
        		tool.exerciseRequestHistoryToolFrame.selectTab(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), title));
        	}
        } else if (e.getType().equals("USER_PREFERRED_MARKETS")) {
        	// Replaces the MarketId filter values of the same two tabs that initialize filled from
        	// all market ids.
        	List markets = (List)e.get("USER_PREFERRED_MARKETS");
        	((ExerciseTab)tool.exerciseRequestHistoryToolFrame.getPanel().getEarlyRequestByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
        	tool.exerciseRequestHistoryToolFrame.getPanel().getExceptionPanel().setColumnFilterValues("MarketId", markets.toArray());
        }
    }

}
