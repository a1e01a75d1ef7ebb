package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;
import unnamed.Proposal;

/** Writes a proposal's history into its order row, adding the row when the order has none. */
class ProposalHistoryRowTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;
	private final Map data;
	private final Proposal proposal;

	ProposalHistoryRowTask(TradingWindowTool tool, String key, Map data, Proposal proposal) {
		this.tool = tool;
		this.key = key;
		this.data = data;
		this.proposal = proposal;
	}

	public void run() {
		if (!tool.hasOrderRow(key)) {
			TradingWindowTool.access$8900(tool, data, proposal);
			return;
		}
		try {
			tool.overwriteOrderRow(key, data);
		} catch (TableException e) {
			TradingWindowTool.logError("ProposalHistoryRowTask. Order row " + key + " not updated: " + e.getMessage());
		}
	}
}
