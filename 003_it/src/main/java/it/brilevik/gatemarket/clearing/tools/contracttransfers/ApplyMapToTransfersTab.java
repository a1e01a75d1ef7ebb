/*
 * Runnable that finds the transfers tab view for tabKey and loads data into it. The second
 * argument is 1 only when mode equals "R" exactly; any other value, including a null mode, gives
 * 0.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Map;

class ApplyMapToTransfersTab
		implements Runnable {
	final String tabKey;
	final Map data;
	final String mode;
	final ContractTransfersTool tool;

	ApplyMapToTransfersTab(ContractTransfersTool tool, String tabKey, Map data, String mode) {
		this.tool = tool;
		this.tabKey = tabKey;
		this.data = data;
		this.mode = mode;
	}

	public void run() {
		tool.contractTransfersToolFrame.getContractTransfersToolPanel().getTransfersTab(tabKey).loadData(data, "R".equals(mode) ? 1 : 0);
	}
}
