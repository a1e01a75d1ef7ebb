/*
 * Runnable that hands its stored list of rows to the tool's applyMarketFilter when run.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.List;

class RefreshListTask implements Runnable {
	final List rows;
	final ContractTransfersTool tool;

	RefreshListTask(ContractTransfersTool tool, List list){
		this.tool = tool;
		rows = list;
	}

	public void run() {
		tool.applyMarketFilter(rows);
	}
}
