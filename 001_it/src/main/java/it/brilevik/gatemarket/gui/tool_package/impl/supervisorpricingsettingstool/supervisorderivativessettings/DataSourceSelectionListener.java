package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's calls' Bid +: the calls' bid volatilities a step up. */
class DataSourceSelectionListener extends StepListener {

	DataSourceSelectionListener(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 7);
	}
}
