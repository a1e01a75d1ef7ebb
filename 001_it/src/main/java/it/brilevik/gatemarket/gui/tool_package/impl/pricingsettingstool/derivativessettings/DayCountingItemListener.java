package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's day counting picked: the settings can be saved. */
class DayCountingItemListener extends ULMarketListener {

	DayCountingItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
