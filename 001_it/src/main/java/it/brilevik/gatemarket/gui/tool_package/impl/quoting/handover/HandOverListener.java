package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

/**
 * The tool behind a quote's hand-over window: it sends the user's answer to a hand-over asked of
 * it or offered to it, asks for a quote handed over, and forgets a window closed.
 */
public interface HandOverListener {

	/** The answer to a hand-over asked of the user (the window's data, its objects' ids). */
	void sendInboundHandOverResponse(String objId);

	/** The answer to a hand-over offered to the user, for the quotes named. */
	void sendOutboundHandOverResponse(String quoteIDs);

	/** Asks the quoting server for a quote handed over to the user. */
	void requestQuoteInquiry(String marketName, String subMarketEx, String quoteID);

	/** The operator who answers (the tool's user). */
	String getUserName();

	/** The window of that kind (HandOverKind) and key is closed. */
	void removeHandOverFrame(String type, String key);
}
