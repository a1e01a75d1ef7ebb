/*
 * Runnable that passes its stored Properties to applyColors on the tool frame's trade history
 * dialog when run.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Properties;

class ApplyPropertiesTask implements Runnable {
	final Properties properties;
	final ContractTransfersTool tool;

	ApplyPropertiesTask(ContractTransfersTool tool, Properties properties){
		this.tool = tool;
		this.properties = properties;
	}

	public void run() {
		tool.contractTransfersToolFrame.getTradeHistoryDialog().applyColors(properties);
	}
}
