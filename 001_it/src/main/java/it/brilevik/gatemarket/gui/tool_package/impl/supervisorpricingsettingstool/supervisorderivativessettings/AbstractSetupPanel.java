package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** A volatility the server holds, shown in its row: the call's or the put's bid or ask. */
class AbstractSetupPanel implements Runnable {

	final TradesDerivativesSettingsVolatilitiesPanel panel;

	final boolean isCall, isBid;

	final String volatility;

	final Object rowKey;

	AbstractSetupPanel(TradesDerivativesSettingsVolatilitiesPanel panel, boolean isCall, String instrumentId, boolean isBid,
			String volatility, Object rowKey, boolean isPut) {
		this.panel = panel;
		this.isCall = isCall;
		this.isBid = isBid;
		this.volatility = volatility;
		this.rowKey = rowKey;
	}

	public void run() {
		ApplyParamsRunnable.show(panel.gTableInstruments, rowKey, isCall, isBid, volatility);
	}
}
