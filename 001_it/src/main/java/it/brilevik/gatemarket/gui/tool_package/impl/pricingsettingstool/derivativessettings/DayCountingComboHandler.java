package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's future panel's day counting picked by the user: the settings can be saved. */
class DayCountingComboHandler extends ClearButtonHandler {

	DayCountingComboHandler(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}
}
