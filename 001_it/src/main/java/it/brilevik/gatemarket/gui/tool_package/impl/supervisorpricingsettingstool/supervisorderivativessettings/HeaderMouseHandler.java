package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's calls' Bid -: the calls' bid volatilities a step down. */
class HeaderMouseHandler extends StepListener {

	HeaderMouseHandler(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 6);
	}
}
