package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's Calls +: the calls' volatilities a step up. */
class CallsIncListener extends StepListener {

	CallsIncListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 3);
	}
}
