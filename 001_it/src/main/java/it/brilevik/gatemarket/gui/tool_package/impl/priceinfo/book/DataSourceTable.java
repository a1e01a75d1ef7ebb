package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.UnitDelivery2;
import unnamed.DataSubscription;

/**
 * What a book window asks of the tool that opened it: the market data channel, its book classes
 * and pages, and its release when it closes.
 */
public interface DataSourceTable extends BookEventHandler {

    /**
     * Queues a message as if it came from the server (a book class inquiry's data, a working size
     * change); it reaches its window through the tool's dispatch.
     */
    void addListener(ReceiveMessage listener);

    /** Asks for the book classes (Inquire.TPWorkingboard.InstrumentBook) of the instrument. */
    void sendInstrumentBookInquire(ToolIdentifier unit, String instrumentID);

    /** Asks for a page of the market depth: of each order when management, else aggregated by price. */
    void sendMarketDepthInquire(ToolIdentifier unit, String type, String market, int page, boolean management);

    /** The market's data subscription, null while it has none. */
    DataSubscription getDataSubscription(String market);

    /** Subscribes the book of a tab (its book class and request data) under the tab's message unit. */
    void onBookRequested(UnitDelivery2 messageInfo, BookTab tab, Instrument instrument, int type, boolean subscribe,
            boolean snapshot);

    /** Forgets the window with that WND_ID. */
    void releaseWindow(String wndID);
}
