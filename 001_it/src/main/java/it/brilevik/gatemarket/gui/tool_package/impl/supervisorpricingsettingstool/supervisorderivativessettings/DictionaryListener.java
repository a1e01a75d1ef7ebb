package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

import java.util.List;

/**
 * A derivatives settings panel that follows the underlying selected in the window: it shows the settings of that
 * market's underlying and period, and hands over its settings to be sent when the underlying's settings are saved.
 */
public interface DictionaryListener {

	/** The market, underlying and period selected (all null when none is). */
	void onKeyChanged(Market market, String underlying, String period);

	/** The panel's settings for the market's underlying and period, to be sent with the underlying's save. */
	List buildInquires(Market market, String underlying, String period);

	void dispose();
}
