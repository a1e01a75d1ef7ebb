package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The future panel's the underlying's price type picked by the user: the settings can be saved. */
class AlgorithmListener extends MarketActionListener {

	AlgorithmListener(DerivativesSettingsFuturePanel panel) {
		super(panel);
	}
}
