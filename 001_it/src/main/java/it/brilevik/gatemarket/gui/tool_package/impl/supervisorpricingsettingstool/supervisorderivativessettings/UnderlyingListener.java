package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * The host of the underlying settings panel: the markets it offers, their underlyings and periods, the requests it
 * sends for the panel (each reply goes back to the InquireData named by the request), its busy state and its log.
 */
public interface UnderlyingListener {

	/** The markets whose underlyings can be set. */
	List getMarkets();

	/** The underlyings of the market's options (null when the market has none). */
	Set getUnderlyings(Market market);

	/** The periods ("yyyy-MM") of the market's options on the underlying (null when there are none). */
	Set getPeriods(Market market, String underlying);

	/** The member and the user the settings are kept under. */
	String getMemberName();

	String getUserName();

	void setBusy(boolean busy);

	/** A new identifier of the tool, for a request. */
	ToolIdentifier createIdentifier();

	void submitRequest(SubmitMessage request, InquireData replyTo);

	/** Asks the settings of the market's underlying and period ("*" for every one). */
	void refreshUnderlying(Market market, String underlying, String period, InquireData replyTo);

	/** The settings of the market's underlying and period were changed or removed. */
	void rowChanged(Market market, String underlying, String period);

	boolean isLog(Level level);

	void log(Level level, String message);
}
