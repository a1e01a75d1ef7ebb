package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Stops every hedge of the frame.
 */
class StopAllHdgListener extends HedgesListener {
    StopAllHdgListener(HdgToolFrame frame) {
        super(frame, true);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqStopHdg(hedge, state, response);
    }
}
