package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import unnamed.PriceInfoRow;

// CHECKSTYLE IGNORE JavadocStyle FOR NEXT 8 LINES
/**
 * Gestore delle notifiche per le informazioni sullo strumento da visualizzare.
 *
 */
public interface TickerHistoryListener {
	/**
	 * Selezione di un nuovo strumento da visualizzare.
	 */
	void onSelectionChanged(PriceInfoRow instr);

	/** Callback metod. */
	void onFrameReady(TickerHistoryToolFrame tickerHistoryToolFrame);
	/** Callback metod. */
	void releaseWindow(String wndId);
}
