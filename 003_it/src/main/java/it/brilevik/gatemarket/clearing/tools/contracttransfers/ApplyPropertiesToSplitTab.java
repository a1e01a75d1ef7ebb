/*
 * Runnable that finds the split tab view for tabKey through the tool frame's panel and loads the
 * properties into it, always passing 0 as the second argument.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Properties;

class ApplyPropertiesToSplitTab
		implements Runnable {
	final String tabKey;
	final Properties properties;
	final ContractTransfersTool tool;

	ApplyPropertiesToSplitTab(ContractTransfersTool tool, String tabKey, Properties properties) {
		this.tool = tool;
		this.tabKey = tabKey;
		this.properties = properties;
	}

	public void run() {
		tool.contractTransfersToolFrame.getContractTransfersToolPanel().getSplitTab(tabKey).loadData(properties, 0);
	}
}
