package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's yield typed: the settings can be saved. */
class YieldValueListener extends ULMarketItemListener {

	YieldValueListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
