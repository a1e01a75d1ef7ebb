package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.util.Market;
import java.util.TimerTask;

/**
 * Asks a market's quotes again some time after their loading failed or the market came back:
 * the user's own quotes (a failed user quotes inquiry, or the quotes to restart) or the public
 * quotes of an operator (a failed public quotes inquiry, or a notify).
 */
class MarketRecoveryTask extends TimerTask {

	private final QuotingTool tool;

	private final String server;

	private final Market market;

	private final String qidList;

	private final String kind;

	private final String operator;

	MarketRecoveryTask(QuotingTool tool, String server, Market market, String qidList, String kind, String operator) {
		this.tool = tool;
		this.server = server;
		this.market = market;
		this.qidList = qidList;
		this.kind = kind;
		this.operator = operator;
	}

	@Override
	public void run() {
		synchronized (tool) {
			tool.mapOfMarketRecoveryTasks.values().remove(this);
		}
		if (TextPaneHelper.USER_QUOTES_INQUIRY.equals(kind) || TextPaneHelper.RECOVERY_RESTART.equals(kind)) {
			tool.loadUserQuotes(server, market, qidList, false);
		} else {
			tool.requestPublicQuotes(server, market, false, operator, qidList);
		}
	}
}
