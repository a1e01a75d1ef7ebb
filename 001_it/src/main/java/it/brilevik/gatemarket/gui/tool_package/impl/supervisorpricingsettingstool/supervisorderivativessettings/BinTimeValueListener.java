package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's bin time division typed: the settings can be saved. */
class BinTimeValueListener extends ULMarketItemListener {

	BinTimeValueListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
