package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import unnamed.Proposal;

/** Redraws an order's row from its proposal; a proposal no longer held takes its row away. */
class RefreshRowTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;

	RefreshRowTask(TradingWindowTool tool, String key) {
		this.tool = tool;
		this.key = key;
	}

	public void run() {
		Proposal proposal = AbstractProposalRepository.findProposal(key);
		if (proposal == null) {
			tool.removeRow(key);
			return;
		}
		if (!tool.hasOrderRow(key)) {
			return;
		}
		try {
			tool.updateOrderRow(key, proposal.getOrderData());
		} catch (TableException e) {
			TradingWindowTool.logError("RefreshRowTask. Order row " + key + " not updated: " + e.getMessage());
		}
	}
}
