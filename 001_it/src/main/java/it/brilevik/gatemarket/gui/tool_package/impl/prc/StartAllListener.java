package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Starts (or resumes) the pricing of every row.
 */
class StartAllListener extends PrcRowsListener {
    StartAllListener(PrcToolFrame frame) {
        super(frame, true);
    }

    void request(BasketInstrument row, String state, CompletionCounter response) {
        frame.routeInstrumentStatus(row, state, response);
    }
}
