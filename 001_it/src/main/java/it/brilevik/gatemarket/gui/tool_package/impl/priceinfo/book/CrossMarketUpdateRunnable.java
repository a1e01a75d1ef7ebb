/*
 * Re-requests a book tab's data for one cross market. The tab gets a new parameter string and a
 * marked tool identifier. The request then goes to the frame's book listener together with the
 * selected instrument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.Constants;

class CrossMarketUpdateRunnable implements Runnable {
    final String crossMarket;
    final BookTab bookFrame;

    final BookViewerToolFrame frame;

    CrossMarketUpdateRunnable(BookViewerToolFrame frame, String crossMarket, BookTab bookFrame) {
        this.frame = frame;
        this.crossMarket = crossMarket;
        this.bookFrame = bookFrame;
    }


    public void run() {
        StringBuffer settings = new StringBuffer();
        // With user u1 and instrument X this yields
        // GKDisseminator=CrossMarket;GMOperator=u1;SubMarketID=;InstrumentID=X, followed by the
        // separator and the cross market.
        settings.append("GKDisseminator").append("=").append("CrossMarket").append(";")
                .append("GMOperator").append("=").append(frame.getToolFrameListener().getUserName()).append(";")
                .append("SubMarketID").append("=").append("").append(";").append("InstrumentID").append("=").append(frame.instrumentID);

        StringBuilder s = new StringBuilder();
        s.append(settings.toString()).append(Constants.PARAMETER_SEPARATOR).append(crossMarket);
        String parameters = s.toString();

        bookFrame.setSettings(parameters);

        // The properties are set on the object that copy returns, which then replaces the tab's
        // identifier before the request goes out.
        ToolIdentifier toolIdentifier = bookFrame.getMessageInfo().toolIdentifier.copy();
        toolIdentifier.setProperty("CrossMarket", crossMarket);
        toolIdentifier.setProperty("CrossMarketUpdate", "true");
        bookFrame.getMessageInfo().toolIdentifier = toolIdentifier;

        frame.bookToolFramesListener.onBookRequested(bookFrame.getMessageInfo(), bookFrame, frame.selectedInstrument, Constants.BOOK_REQUEST_TYPE, true, true);
    }
}
