package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's Calls -: the calls' volatilities a step down. */
class ParentSetupView extends StepListener {

	ParentSetupView(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 2);
	}
}
