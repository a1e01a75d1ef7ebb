package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's calls' Ask +: the calls' ask volatilities a step up. */
class CallsAskIncListener extends StepListener {

	CallsAskIncListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 9);
	}
}
