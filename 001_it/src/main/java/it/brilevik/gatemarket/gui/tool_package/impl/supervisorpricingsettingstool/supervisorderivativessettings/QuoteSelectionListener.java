package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

import java.util.List;
import java.util.logging.Level;

/**
 * The host of a volatilities panel: it knows the options of an underlying and asks their volatilities, and knows when the
 * panel was changed.
 */
public interface QuoteSelectionListener {

	/** The options ("C" calls, "P" puts) of the market's underlying and period (every period when empty). */
	List getInstruments(Market market, String underlying, String period, String callPut);

	/** Asks the volatilities of an option ("*" every one, "-1"/"-2" the general call/put) and side ("*" both); the reply goes to the InquireData. */
	void subscribeTo(Market market, String underlying, String period, String instrumentId, String side, InquireData replyTo);

	/** The panel's volatilities were changed by the user: they can be saved. */
	void setSaveEnabled(boolean enabled);

	boolean isLog(Level level);

	void log(Level level, String message);
}
