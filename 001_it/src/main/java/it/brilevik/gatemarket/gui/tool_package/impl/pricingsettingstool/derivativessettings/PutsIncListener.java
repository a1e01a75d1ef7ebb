package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's Puts +: the puts' volatilities a step up. */
class PutsIncListener extends StepListener {

	PutsIncListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 5);
	}
}
