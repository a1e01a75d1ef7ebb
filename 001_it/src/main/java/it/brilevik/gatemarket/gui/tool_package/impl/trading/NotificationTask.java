package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import unnamed.MessageDialog;

/**
 * Tells the user the answer to a cross order: accepted or refused, with its market, instrument,
 * side and the server's specification.
 */
class NotificationTask implements Runnable {

	private final TradingWindowTool tool;
	private final boolean accepted;
	private final String market;
	private final String instrument;
	private final String side;
	private final String specification;

	NotificationTask(TradingWindowTool tool, boolean accepted, String market, String instrument, String side,
			String specification) {
		this.tool = tool;
		this.accepted = accepted;
		this.market = market;
		this.instrument = instrument;
		this.side = side;
		this.specification = specification;
	}

	public void run() {
		StringBuffer text = new StringBuffer();
		text.append(side == null ? "" : side + ' ').append("order on ").append(instrument)
				.append(accepted ? " accepted" : " refused");
		if (specification != null && specification.length() != 0) {
			text.append(": ").append(specification);
		}
		new MessageDialog(text.toString(), "Trading: " + market, accepted ? 1 : 0).setVisible(true);
	}
}
