package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's Puts -: the puts' volatilities a step down. */
class PutsDecListener extends StepListener {

	PutsDecListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 4);
	}
}
