package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.ApplyParamsRunnable;

/** A volatility the server holds, shown in its row of the trader's volatilities panel: the call's or the put's bid or ask. */
class InquiryUpdateTask implements Runnable {

	final DerivativesVolatilitiesPanel panel;

	final boolean isCall, isBid;

	final String volatility;

	final Object row;

	InquiryUpdateTask(DerivativesVolatilitiesPanel panel, boolean isCall, String instrumentId, boolean isBid, String volatility,
			Object row, boolean isPut) {
		this.panel = panel;
		this.isCall = isCall;
		this.isBid = isBid;
		this.volatility = volatility;
		this.row = row;
	}

	public void run() {
		ApplyParamsRunnable.show(panel.gTableInstruments, row, isCall, isBid, volatility);
	}
}
