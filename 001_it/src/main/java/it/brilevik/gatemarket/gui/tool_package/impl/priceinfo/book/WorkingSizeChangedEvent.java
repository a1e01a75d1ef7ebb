/*
 * Message with the token wrkSizeChanged that carries working sizes keyed by price for one side.
 * When performed, it passes them to the frame's updateBooks and ignores the Messages result.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Map;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

class WorkingSizeChangedEvent extends ReceiveMessage {
    final Map priceVsWrkSize;
    final String side;

    final BookViewerToolFrame frame;

    WorkingSizeChangedEvent(BookViewerToolFrame frame, Map priceVsWrkSize, String side) {
        this.frame = frame;
        this.priceVsWrkSize = priceVsWrkSize;
        this.side = side;
    }

    @Override
    public String getToken() {
        return "wrkSizeChanged";
    }

    public String toString() {
        return "working size changed";
    }

    @Override
    public void perform(Messages result) {
        // The map is held by reference, so any change made to it before perform runs is what
        // updateBooks receives.
        frame.updateBooks(priceVsWrkSize, side);
    }
}
