package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

// CHECKSTYLE IGNORE JavadocStyle FOR NEXT 8 LINES
/**
 * Gestore delle notifiche per le informazioni sullo strumento da visualizzare.
 *
 */
public interface TickerHistoryListener {
	/**
	 * Selezione di un nuovo strumento da visualizzare.
	 */
	void onSelectionChanged(InquireMessage instr);

	/** Callback metod. */
	void onFrameReady(TickerHistoryToolFrame tickerHistoryToolFrame);
	/** Callback metod. */
	void releaseWindow(String wndId);
}
