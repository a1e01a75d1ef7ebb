package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's traded price type picked: the settings can be saved. */
class PriceTypeItemListener extends ULMarketListener {

	PriceTypeItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
