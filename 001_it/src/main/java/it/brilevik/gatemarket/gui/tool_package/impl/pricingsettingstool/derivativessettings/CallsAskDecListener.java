package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's calls' Ask -: the calls' ask volatilities a step down. */
class CallsAskDecListener extends StepListener {

	CallsAskDecListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 8);
	}
}
