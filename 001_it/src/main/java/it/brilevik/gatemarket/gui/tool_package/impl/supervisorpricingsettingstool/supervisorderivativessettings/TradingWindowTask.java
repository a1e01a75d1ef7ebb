package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's All-: every volatility a step down. */
class TradingWindowTask extends StepListener {

	TradingWindowTask(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 0);
	}
}
