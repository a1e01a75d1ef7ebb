package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The general call ("-1") or put ("-2") of the trader's volatilities panel's first row, whose volatilities the options without their own take. */
class InstrumentKey {

	private final String instrumentId;

	InstrumentKey(DerivativesVolatilitiesPanel panel, String instrumentId) {
		this.instrumentId = instrumentId;
	}

	String getInstrumentID() {
		return instrumentId;
	}

	@Override
	public String toString() {
		return "General";
	}
}
