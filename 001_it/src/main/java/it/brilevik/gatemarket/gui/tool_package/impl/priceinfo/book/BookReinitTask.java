/*
 * Runs a full reset of the book frame. Each book table is destroyed on the event thread, the tabs
 * are released, the four tab and subscription maps are emptied, and subscribeBook is called with
 * the stored instrument, market and extra info.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;

/**
 * Destroys the current book tabs and initializes the book again
 * for the given instrument and market.
 */
class BookReinitTask implements Runnable {

    private String instrumentId;
    private String market;
    private Map extraInfo;
    final BookViewerToolFrame bookFrame;

    public BookReinitTask( final BookViewerToolFrame bookFrame,
    		final String instrumentId,
    		final String market,
    		final Map extraInfo ) {
        this.bookFrame = bookFrame;
        this.instrumentId = instrumentId;
        this.market = market;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
            // The message text is built only when INFO logging is enabled for Price Info.
            if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                bookFrame.log(Level.INFO, "book initialize a new one [instID=<" +instrumentId+ "> market=<" +market+ ">]" );
            }
            for (BookTab bookTab : (Collection<BookTab>) bookFrame.mapOfBooksTab.values()) {
                GuiConstants.runOnEdt(bookTab.getBookTable()::destroy);
            }

            // releaseBookTabs runs before the maps are cleared, and subscribeBook runs last,
            // against empty maps.
            bookFrame.releaseBookTabs();
            bookFrame.mapOfBooksTab.clear();
            bookFrame.mapOfTabMarket.clear();
            bookFrame.mapOfSubscribeStatus.clear();
            bookFrame.mapOfCrossMarketPanel.clear();
            bookFrame.subscribeBook(instrumentId, market, extraInfo);
    }
}
