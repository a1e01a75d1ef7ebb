/*
 * Runnable whose run method does nothing, for places that need a task but no work.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

class NoOpTask implements Runnable {
	final ContractTransfersTool tool;

	NoOpTask(ContractTransfersTool tool){
		this.tool = tool;
	}

	public void run() {
		//DO NOTHING
	}
}
