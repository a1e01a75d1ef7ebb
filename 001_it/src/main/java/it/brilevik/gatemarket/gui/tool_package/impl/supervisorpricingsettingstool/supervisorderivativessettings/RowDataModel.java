package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's puts' Bid +: the puts' bid volatilities a step up. */
class RowDataModel extends StepListener {

	RowDataModel(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 11);
	}
}
