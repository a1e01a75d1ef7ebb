package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's future panel's algorithm picked by the user: the other settings go back to their defaults for it. */
class AlgorithmListener extends ClearButtonHandler {

	AlgorithmListener(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}

	@Override
	void picked(Object algorithm) {
		panel.updateEnabledState(algorithm, true);
	}
}
