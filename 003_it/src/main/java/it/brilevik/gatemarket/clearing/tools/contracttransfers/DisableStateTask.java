/*
 * Runnable that calls reloadTabs(false) on the tool frame's contract transfers panel.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

class DisableStateTask implements Runnable {

	final ContractTransfersTool tool;

	DisableStateTask(ContractTransfersTool tool){
		this.tool = tool;
	}

	public void run() {
		this.tool.contractTransfersToolFrame.getContractTransfersToolPanel().reloadTabs(false);
	}

}
