package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's bin time division left changed: the settings can be saved. */
class BinTimeDivisionFocusListener extends CashAmountFocusListener {

	BinTimeDivisionFocusListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
