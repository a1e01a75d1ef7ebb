package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's future panel's underlying's price type picked by the user: the settings can be saved. */
class AlgorithmComboHandler extends ClearButtonHandler {

	AlgorithmComboHandler(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}
}
