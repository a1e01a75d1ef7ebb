/*
 * Runnable that passes its stored Instrument to the tool frame's showContract when run.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.Instrument;

class ApplyUpdateTask implements Runnable {
	final Instrument update;
	final ContractTransfersTool tool;

	ApplyUpdateTask(ContractTransfersTool tool, Instrument update){
		this.tool = tool;
		this.update = update;
	}

	public void run() {
		tool.contractTransfersToolFrame.showContract(update);
	}
}
