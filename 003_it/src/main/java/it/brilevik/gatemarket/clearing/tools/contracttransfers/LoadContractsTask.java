/*
 * Runnable that pushes tool.contracts into the contracts view for tabKey when the list is non-null
 * and non-empty, then hides progress and activates the view. Clearing the field to null means a
 * later run without fresh data pushes nothing.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.ContractsPanel;

class LoadContractsTask
		implements Runnable {
	final String tabKey;
	final ContractTransfersTool tool;

	LoadContractsTask(ContractTransfersTool tool, String tabKey) {
		this.tool = tool;
		this.tabKey = tabKey;
	}

	public void run() {
		if ((tool.contracts != null) && (!tool.contracts.isEmpty()))
			((ContractsPanel) tool.contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTab(tabKey)).updateContracts(tool.contracts);
		tool.hideProgress();
		((ContractsPanel) tool.contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTab(tabKey)).setActive(true);
		tool.contracts = null;
	}
}
