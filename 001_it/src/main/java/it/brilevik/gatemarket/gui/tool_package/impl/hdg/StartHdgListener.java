package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Starts (or resumes) the hedges of the selected ETF rows.
 */
class StartHdgListener extends HedgesListener {
    StartHdgListener(HdgToolFrame frame) {
        super(frame, false);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqStartHdg(hedge, state, response);
    }
}
