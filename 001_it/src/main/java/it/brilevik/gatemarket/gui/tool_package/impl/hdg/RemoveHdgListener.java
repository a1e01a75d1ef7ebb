package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Removes the hedges of the selected ETF rows (a running one is stopped first).
 */
class RemoveHdgListener extends HedgesListener {
    RemoveHdgListener(HdgToolFrame frame) {
        super(frame, false);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqRemoveHdg(hedge, state, response);
    }
}
