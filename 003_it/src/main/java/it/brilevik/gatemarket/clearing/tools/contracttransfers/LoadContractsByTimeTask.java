/*
 * Runnable that pushes tool.contractsByTime into the contracts view for tabKey when the list is
 * non-null and non-empty, then hides progress, activates that view and clears the field. Hiding
 * and activation happen even when there is nothing to push.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.ContractsPanel;

class LoadContractsByTimeTask
		implements Runnable {
	final String tabKey;
	final ContractTransfersTool tool;

	LoadContractsByTimeTask(ContractTransfersTool tool, String tabKey) {
		this.tool = tool;
		this.tabKey = tabKey;
	}

	public void run() {
		if ((tool.contractsByTime != null) && (!tool.contractsByTime.isEmpty()))
			((ContractsPanel) tool.contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTab(tabKey)).updateContracts(tool.contractsByTime);
		tool.hideProgress();
		((ContractsPanel) tool.contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTab(tabKey)).setActive(true);
		tool.contractsByTime = null;
	}
}
