package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's underlying's price type picked: the settings can be saved. */
class ULPriceTypeItemListener extends ULMarketListener {

	ULPriceTypeItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
