package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's calls' Ask +: the calls' ask volatilities a step up. */
class CallsAskIncListener extends StepListener {

	CallsAskIncListener(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 9);
	}
}
