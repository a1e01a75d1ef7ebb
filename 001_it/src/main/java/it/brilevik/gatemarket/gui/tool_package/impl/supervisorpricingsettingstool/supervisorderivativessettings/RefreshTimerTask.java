package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The general call ("-1") or put ("-2") of the volatilities panel's first row, whose volatilities the options without their own take. */
class RefreshTimerTask {

	private final String key;

	RefreshTimerTask(TradesDerivativesSettingsVolatilitiesPanel panel, String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "General";
	}
}
