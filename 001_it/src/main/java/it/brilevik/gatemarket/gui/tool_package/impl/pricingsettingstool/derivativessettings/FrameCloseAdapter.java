package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's future panel's traded price type picked by the user: the settings can be saved. */
class FrameCloseAdapter extends ClearButtonHandler {

	FrameCloseAdapter(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}
}
