package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The future panel's algorithm picked by the user: the other settings go back to their defaults for it. */
class AlgorithmComboHandler extends MarketActionListener {

	AlgorithmComboHandler(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}

	@Override
	void picked(Object item) {
		panel.updateControls(item, true);
	}
}
