/*
 * Runnable that maps a message key to a tab title key through the tool and, when it gets one,
 * shows the frame and selects the tab whose title is that key's localized text.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.ResourceBundleRegistry;

class ShowMessageTask implements Runnable {
	final String messageKey;
	final ContractTransfersTool tool;

	ShowMessageTask(ContractTransfersTool tool, String msg){
		this.tool = tool;
		messageKey = msg;
	}

	public void run() {
		String tabTitleKey = tool.getTabTitleKey(messageKey);
		// An empty tab title key leaves the frame untouched.
		if (!tabTitleKey.isEmpty()) {
			tool.showFrame();
			tool.contractTransfersToolFrame.selectTabByTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),tabTitleKey));
		}

	}
}
