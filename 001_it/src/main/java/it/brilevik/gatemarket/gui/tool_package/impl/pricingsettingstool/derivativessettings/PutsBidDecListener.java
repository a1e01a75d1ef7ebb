package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's puts' Bid -: the puts' bid volatilities a step down. */
class PutsBidDecListener extends StepListener {

	PutsBidDecListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 10);
	}
}
