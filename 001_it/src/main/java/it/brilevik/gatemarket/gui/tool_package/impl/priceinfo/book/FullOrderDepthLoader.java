/*
 * Parses full order depth data for the frame's selected instrument and sends the parsed rows to
 * the book tab for the given tool identifier. The FullOrderDepth object is created on the frame
 * the first time it is needed and reused until DestroyFullOrderDepthRunnable clears it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.FullOrderDepth;
import unnamed.OrderDepthException;

class FullOrderDepthLoader implements Runnable {

    final ToolIdentifier toolIdentifier;
    final String data;
    final BookViewerToolFrame frame;

    FullOrderDepthLoader(BookViewerToolFrame frame, ToolIdentifier toolIdentifier, String data) {
        this.frame = frame;
        this.toolIdentifier = toolIdentifier;
        this.data = data;

    }


    public void run() {
        if (frame.fullOrderDepth == null) {

            frame.fullOrderDepth = new FullOrderDepth(frame.selectedInstrument, new PropertiesHandler(this));
        }

        try {

            List list = BookTableFormatter.parseOrders(frame.fullOrderDepth.getOrders(data));

            frame.updateBookTab(toolIdentifier, list, true);
            list = null;

        } catch (OrderDepthException e) {
            // A parse failure is only printed, and the book tab keeps its current rows.
            e.printStackTrace();
        }
    }

}
