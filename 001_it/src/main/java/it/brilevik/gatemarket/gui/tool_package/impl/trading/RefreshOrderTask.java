package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;
import unnamed.Proposal;

/**
 * Shows an order's new values: its row takes them (all of them for the user's own order), or the
 * order gets a row when it has none yet.
 */
class RefreshOrderTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;
	private final Map values;
	private final boolean own;
	private final Proposal proposal;

	RefreshOrderTask(TradingWindowTool tool, String key, Map values, boolean own, Proposal proposal) {
		this.tool = tool;
		this.key = key;
		this.values = values;
		this.own = own;
		this.proposal = proposal;
	}

	public void run() {
		if (!tool.hasOrderRow(key)) {
			TradingWindowTool.access$8900(tool, values, proposal);
			return;
		}
		try {
			if (own) {
				tool.overwriteOrderRow(key, values);
			} else {
				tool.updateOrderRow(key, values);
			}
		} catch (TableException e) {
			TradingWindowTool.logError("RefreshOrderTask. Order row " + key + " not updated: " + e.getMessage());
		}
	}
}
