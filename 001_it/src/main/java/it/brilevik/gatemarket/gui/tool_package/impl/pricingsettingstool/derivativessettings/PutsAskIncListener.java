package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's puts' Ask +: the puts' ask volatilities a step up. */
class PutsAskIncListener extends StepListener {

	PutsAskIncListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 13);
	}
}
