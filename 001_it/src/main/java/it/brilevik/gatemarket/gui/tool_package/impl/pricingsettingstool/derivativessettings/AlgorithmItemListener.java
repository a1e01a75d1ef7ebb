package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/**
 * The trader's option panel's algorithm picked (by the user, or as settings are shown): the fields the algorithm uses
 * are enabled, the others not, and take their defaults.
 */
class AlgorithmItemListener extends ULMarketListener {

	AlgorithmItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}

	@Override
	void picked(Object algorithm) {
		panel.updateFieldStates(algorithm, true);
	}
}
