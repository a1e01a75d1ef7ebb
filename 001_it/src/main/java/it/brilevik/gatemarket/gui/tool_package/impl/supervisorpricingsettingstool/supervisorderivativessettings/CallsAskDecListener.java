package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's calls' Ask -: the calls' ask volatilities a step down. */
class CallsAskDecListener extends StepListener {

	CallsAskDecListener(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 8);
	}
}
