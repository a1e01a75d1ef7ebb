package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's amount typed in a date and amount row: the settings can be saved. */
class AmountValueListener extends ULMarketListener {

	AmountValueListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
