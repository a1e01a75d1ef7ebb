package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's day counting picked: the settings can be saved. */
class DayCountingItemListener extends ULMarketItemListener {

	DayCountingItemListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
