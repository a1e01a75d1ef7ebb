/*
 * Clearing tool instance whose initialize does no setup and immediately reports startup as
 * executed.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfersconfirm;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;

public class ContractTransfCfrmTool extends ClearingAdapterToolInstance {

	@Override
	public void initialize() {
		startupExecuted();
	}

}
