package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.Messages2;

/**
 * When the market link drops, the title gets a disconnected note and any running progress is
 * hidden so the windows are not left locked.
 */
class MarketConnectionTask implements Runnable {
	final boolean enabled;
	final ContractTransfersTool tool;

	MarketConnectionTask(ContractTransfersTool tool, boolean enabled){
		this.tool = tool;
		this.enabled = enabled;
	}

	public void run() {
		tool.contractTransfersToolFrame.setConnected(enabled);
		if (enabled == false) {
			tool.contractTransfersToolFrame.setTitle(Messages2.getString(tool.getServerMessage().getLanguage(), "MAIN_FRAME_TITLE") + " " + Messages2.getString("MSG_ERROR_MARKET_DISCONNECTED"));
			if (tool.progView != null) {
				tool.hideProgress();
			}
		} else {
			tool.contractTransfersToolFrame.setTitle(Messages2.getString(tool.getServerMessage().getLanguage(), "MAIN_FRAME_TITLE") );

		}
	}
}
