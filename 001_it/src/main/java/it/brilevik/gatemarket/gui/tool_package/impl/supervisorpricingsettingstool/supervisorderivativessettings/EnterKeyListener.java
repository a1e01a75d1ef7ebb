package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

import java.util.logging.Level;

/** The host of a derivatives settings panel: it asks the panel's settings, and knows when the panel was changed. */
public interface EnterKeyListener {

	/**
	 * Asks the settings of the market's underlying and period for an instrument type ("F" futures, "O" options) and
	 * call/put; the reply goes to the InquireData.
	 */
	void requestDerivatives(Market market, String underlying, String period, String instrType, String putCall, InquireData replyTo);

	/** The panel's settings were changed by the user: they can be saved. */
	void setSaveEnabled(boolean enabled);

	boolean isLog(Level level);

	void log(Level level, String message);
}
