package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's amount typed in a date and amount row: the settings can be saved. */
class AmountValueListener extends ULMarketItemListener {

	AmountValueListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
