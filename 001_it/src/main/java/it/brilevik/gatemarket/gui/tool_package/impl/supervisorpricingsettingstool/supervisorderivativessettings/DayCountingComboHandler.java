package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The future panel's the day counting picked by the user: the settings can be saved. */
class DayCountingComboHandler extends MarketActionListener {

	DayCountingComboHandler(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}
}
