/*
 * Runnable that finds the open/close tab view for tabKey through the tool frame's panel and loads
 * data into it, always passing 0.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Map;

class ApplyMapToOpenCloseTab
		implements Runnable {
	final String tabKey;
	final Map data;
	final ContractTransfersTool tool;

	ApplyMapToOpenCloseTab(ContractTransfersTool tool, String tabKey, Map data) {
		this.tool = tool;
		this.tabKey = tabKey;
		this.data = data;
	}

	public void run() {
		tool.contractTransfersToolFrame.getContractTransfersToolPanel().getOpenCloseTab(tabKey).loadData(data, 0);
	}
}
