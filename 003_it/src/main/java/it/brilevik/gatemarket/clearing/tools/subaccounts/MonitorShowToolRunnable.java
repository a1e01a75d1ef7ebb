/*
 * Shows the tool frame and selects the tab whose localized title matches the key the tool maps the
 * given tool class name to.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import unnamed.ResourceBundleRegistry;

 class MonitorShowToolRunnable implements Runnable {
	final InquiryResultHandler parent;
	final String tabKey;
	
	MonitorShowToolRunnable(InquiryResultHandler aParent, String aTabKey) {
		parent = aParent;
		tabKey = aTabKey;
	}
	
	
	public void run() {
		String tabTitleKey = parent.tool.tabTitleKey(tabKey);
		
		// With an empty key the frame is not shown and no tab is selected.
		if(!tabTitleKey.isEmpty()) {
			parent.tool.showToolFrame();
			parent.tool.subAccountsToolFrame.selectTabByName(ResourceBundleRegistry.getString(parent.tool.getToolUnit().getToolId(), tabTitleKey));
		}
	}
}
