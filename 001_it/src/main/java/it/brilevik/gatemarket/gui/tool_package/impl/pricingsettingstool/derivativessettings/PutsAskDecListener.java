package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's puts' Ask -: the puts' ask volatilities a step down. */
class PutsAskDecListener extends StepListener {

	PutsAskDecListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 12);
	}
}
