package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The option panel's date and amount table switched off: an edit under way is dropped. */
class TableEnabledListener extends FrameDeleteListener {

	TableEnabledListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}
}
