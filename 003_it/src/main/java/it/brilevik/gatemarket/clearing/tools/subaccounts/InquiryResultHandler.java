/*
 * Dispatches a broker message to the sub-accounts frame by its type string. OnBehalfOf deactivates
 * the panels. MARKET_STATUS enables the filters and sets the title from the CCG_STATUS flag.
 * MonitorShowTool and USER_PREFERRED_MARKETS pass their payload to further runnables queued on the
 * event thread. Messages of any other type are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.util.List;

import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.gui.util.GuiConstants;

 class InquiryResultHandler implements Runnable {
	final BrokerMessage inquiry;
	final SubAccountsTool tool;
	
	InquiryResultHandler(SubAccountsTool aTool, BrokerMessage anInquiry) {
		tool = aTool;
		inquiry = anInquiry;
	}
	
	public void run() {
		if(inquiry.getType().equals("OnBehalfOf")) {
			tool.subAccountsToolFrame.setPanelsActive(false);
		} else if(inquiry.getType().equals("MARKET_STATUS")) {
			// The CCG_STATUS entry is cast to Boolean and unboxed, so it must be present and must
			// be a Boolean.
			boolean isCCGOnline = ((Boolean) inquiry.get("CCG_STATUS")).booleanValue();
			tool.subAccountsToolFrame.setPanelsEnabled(isCCGOnline);
			
			if(!isCCGOnline) {
				tool.subAccountsToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
			} else {
				tool.subAccountsToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
			}
		} else if(inquiry.getType().equals("MonitorShowTool")) {
			String toolClassName = inquiry.getStringValue("MonitorShowToolClassName");
			GuiConstants.runOnEdt(new MonitorShowToolRunnable(this, toolClassName));
			
		} else if(inquiry.getType().equals("USER_PREFERRED_MARKETS")) {
			List markets = (List) inquiry.get("USER_PREFERRED_MARKETS");
			
			GuiConstants.runOnEdt(new MarketListUpdater(this, markets));
		}
	}
}
