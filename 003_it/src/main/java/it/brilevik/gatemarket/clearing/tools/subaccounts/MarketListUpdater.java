/*
 * Pushes the user's preferred market list into the MarketId column filter of all three tab panels,
 * reaching the tool through the InquiryResultHandler that created this runnable.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.util.List;

 class MarketListUpdater implements Runnable {
	final List markets;
	final InquiryResultHandler parent;
	
	MarketListUpdater(InquiryResultHandler aParent, List aMarketList) {
		parent = aParent;
		markets = aMarketList;
	}
	
	
	public void run() {
		// Each panel gets its own array from toArray, so no two panels share one array instance.
		parent.tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountChangesPanel().setColumnFilterValues("MarketId", markets.toArray());
		parent.tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewSubAccountPanel().setColumnFilterValues("MarketId", markets.toArray());
		parent.tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().setColumnFilterValues("MarketId", markets.toArray());
	}
}
