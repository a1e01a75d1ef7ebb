package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's puts' Ask -: the puts' ask volatilities a step down. */
class PutsAskDecListener extends StepListener {

	PutsAskDecListener(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 12);
	}
}
