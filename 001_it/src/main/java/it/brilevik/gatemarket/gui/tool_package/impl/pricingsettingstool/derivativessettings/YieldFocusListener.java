package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's option panel's yield left changed: the settings can be saved. */
class YieldFocusListener extends CashAmountFocusListener {

	YieldFocusListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
