package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Stops the hedges of the selected ETF rows.
 */
class StopHdgListener extends HedgesListener {
    StopHdgListener(HdgToolFrame frame) {
        super(frame, false);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqStopHdg(hedge, state, response);
    }
}
