package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's Calls +: the calls' volatilities a step up. */
class TablePrinter extends StepListener {

	TablePrinter(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 3);
	}
}
