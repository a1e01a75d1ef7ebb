/*
 * Runnable that fetches the contracts tab for its key from the tool frame's panel and loads its
 * value map into that tab, passing 0 as the second argument.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Map;

import unnamed.DatedToolPanel;

class UpdateRowTask implements Runnable {
	final String key;
	final Map values;
	final ContractTransfersTool tool;

	UpdateRowTask(ContractTransfersTool tool, String key, Map values){
		this.tool = tool;
		this.key = key;
		this.values = values;
	}

	public void run() {
		DatedToolPanel panel = tool.contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTab(key);
		// A key with no matching tab is skipped without any message.
		if (panel != null) {
			panel.loadData( values, 0 );
		}
	}
}
