package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Starts (or resumes) the pricing of the selected rows.
 */
class StartPrcListener extends PrcRowsListener {
    StartPrcListener(PrcToolFrame frame) {
        super(frame, false);
    }

    /** The rows whose mandatory sizes are set, as Start All checks them: the others are named. */
    BasketInstrument[] check(BasketInstrument[] rows) {
        return frame.filterValidInstruments(rows);
    }

    void request(BasketInstrument row, String state, CompletionCounter response) {
        frame.routeInstrumentStatus(row, state, response);
    }
}
