package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Starts (or resumes) every hedge of the frame.
 */
class StartAllHdgListener extends HedgesListener {
    StartAllHdgListener(HdgToolFrame frame) {
        super(frame, true);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqStartHdg(hedge, state, response);
    }
}
