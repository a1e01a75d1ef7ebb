package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

import unnamed.Proposal;

/**
 * A proposal's new status: a new order gets its row, a known one is refreshed (or removed, when the
 * status says it is gone).
 */
class ProposalUpdateTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;
	private final Map values;
	private final boolean own;
	private final Proposal proposal;

	ProposalUpdateTask(TradingWindowTool tool, String key, Map values, boolean own, Proposal proposal) {
		this.tool = tool;
		this.key = key;
		this.values = values;
		this.own = own;
		this.proposal = proposal;
	}

	public void run() {
		values.put("ProposalReference", key);
		if (tool.hasOrderRow(key)) {
			tool.updateProposalRow(key, values, own);
		} else if (!tool.isDsStatus((String) values.get("Status"))) {
			values.put("FILTER_INSTR_COLUMN", proposal.getFilterInstrument());
			TradingWindowTool.access$8900(tool, values, proposal);
		}
	}
}
