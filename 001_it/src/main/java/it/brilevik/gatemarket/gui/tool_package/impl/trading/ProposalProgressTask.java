package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;
import unnamed.Proposal;

/** Shows in an order's row how long its request has been waiting for the server's answer. */
class ProposalProgressTask implements Runnable {

	private final TradingWindowTool tool;
	private final Integer current;
	private final Integer total;
	private final Proposal proposal;

	ProposalProgressTask(TradingWindowTool tool, Integer current, Integer total, Proposal proposal) {
		this.tool = tool;
		this.current = current;
		this.total = total;
		this.proposal = proposal;
	}

	public void run() {
		String key = proposal.getClientOrderID();
		if (!tool.hasOrderRow(key)) {
			return;
		}
		Map values = new HashMap();
		values.put(Proposal.ELAPSED_KEY, current + "/" + total);
		try {
			tool.updateOrderRow(key, values);
		} catch (TableException e) {
			TradingWindowTool.logError("ProposalProgressTask. Order row " + key + " not updated: " + e.getMessage());
		}
	}
}
