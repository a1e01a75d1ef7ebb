/*
 * Turns a broker book request into a visible book window. It reads the instrument's id,
 * description, market, sub-market and extra-info map from the message, asks the tool to build the
 * frame, then centres and shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookViewerToolFrame;

import java.util.Map;

import unnamed.BrokerMessage;

class BookRequestHandler implements Runnable {

    final BrokerMessage message;
    final PriceInfoTool tool;

    BookRequestHandler(PriceInfoTool tool2, BrokerMessage message2) {
        this.tool = tool2;
        this.message = message2;
    }

    public void run() {
        System.out.println("book request received ");
        String instrID = message.getStringValue("INSTRUMENT_ID");
        String instrDescr = message.getStringValue("INSTRUMENT_DESCRIPTION");
        String instrMarket = message.getStringValue("INSTRUMENT_MARKET");
        String instrSubMarket = message.getStringValue("INSTRUMENT_SUB_MARKET");
        // EXTRA_INFO is read untyped and cast to Map, so a value of any other type throws
        // ClassCastException here.
        Map instrExtraInfo = (Map) message.get("EXTRA_INFO");
        BookViewerToolFrame bookFrame =
            tool.createBookFrame(instrID, instrDescr, instrMarket, instrSubMarket, instrExtraInfo, null);
        bookFrame.setInCenterOfScreen();
        bookFrame.setVisible(true);
    }

}
