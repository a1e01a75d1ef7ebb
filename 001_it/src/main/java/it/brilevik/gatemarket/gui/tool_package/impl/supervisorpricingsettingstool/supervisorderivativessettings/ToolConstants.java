package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's Puts +: the puts' volatilities a step up. */
class ToolConstants extends StepListener {

	ToolConstants(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 5);
	}
}
