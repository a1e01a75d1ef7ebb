package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's underlying's price type picked: the settings can be saved. */
class ULPriceTypeItemListener extends ULMarketItemListener {

	ULPriceTypeItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
