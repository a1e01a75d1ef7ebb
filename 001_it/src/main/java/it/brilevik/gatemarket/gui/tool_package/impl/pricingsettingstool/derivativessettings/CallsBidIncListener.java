package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's calls' Bid +: the calls' bid volatilities a step up. */
class CallsBidIncListener extends StepListener {

	CallsBidIncListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 7);
	}
}
