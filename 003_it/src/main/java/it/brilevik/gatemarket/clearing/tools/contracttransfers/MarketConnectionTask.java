/*
 * Runnable that shows a market connection state in the tool frame: it sets read-only to the
 * opposite of enabled and switches the title between the plain frame title and one with a
 * disconnected message added.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.ResourceBundleRegistry;

class MarketConnectionTask implements Runnable {
	final boolean enabled;
	final ContractTransfersTool tool;

	MarketConnectionTask(ContractTransfersTool tool, boolean enabled){
		this.tool = tool;
		this.enabled = enabled;
	}

	public void run() {
		tool.contractTransfersToolFrame.setReadOnly(!enabled);
		if (enabled == false) {
			// The disconnected message is looked up without a tool id, unlike the frame title.
			tool.contractTransfersToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
			// Only the disconnect branch hides an open progress view; reconnecting leaves it
			// alone.
			if (tool.progView != null) {
				tool.hideProgress();
			}
		} else {
			tool.contractTransfersToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") );

		}
	}
}
