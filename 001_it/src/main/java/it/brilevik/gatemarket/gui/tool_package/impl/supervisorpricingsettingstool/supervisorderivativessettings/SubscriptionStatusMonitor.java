package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's Puts -: the puts' volatilities a step down. */
class SubscriptionStatusMonitor extends StepListener {

	SubscriptionStatusMonitor(TradesDerivativesSettingsVolatilitiesPanel panel) {
		super(panel::applyStepOperation, 4);
	}
}
