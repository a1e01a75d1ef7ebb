package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's All+: every volatility a step up. */
class AllIncrementListener extends StepListener {

	AllIncrementListener(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 1);
	}
}
