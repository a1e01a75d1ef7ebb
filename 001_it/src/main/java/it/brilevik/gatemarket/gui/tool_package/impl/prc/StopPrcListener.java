package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Stops the pricing of the selected rows.
 */
class StopPrcListener extends PrcRowsListener {
    StopPrcListener(PrcToolFrame frame) {
        super(frame, false);
    }

    void request(BasketInstrument row, String state, CompletionCounter response) {
        frame.handleStopAction(row, state, response);
    }
}
