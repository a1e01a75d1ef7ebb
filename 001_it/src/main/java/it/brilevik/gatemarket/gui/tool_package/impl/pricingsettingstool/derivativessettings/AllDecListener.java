package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.StepListener;

/** The trader's volatilities panel's All-: every volatility a step down. */
class AllDecListener extends StepListener {

	AllDecListener(DerivativesVolatilitiesPanel panel) {
		super(panel::applyStepToRows, 0);
	}
}
