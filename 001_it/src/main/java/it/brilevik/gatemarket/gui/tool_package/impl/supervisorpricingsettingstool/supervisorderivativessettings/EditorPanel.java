package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's puts' Bid -: the puts' bid volatilities a step down. */
class EditorPanel extends StepListener {

	EditorPanel(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 10);
	}
}
