package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's puts' Ask +: the puts' ask volatilities a step up. */
class ColumnRenderer extends StepListener {

	ColumnRenderer(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 13);
	}
}
