package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;

/**
 * Removes every hedge of the frame (a running one is stopped first).
 */
class RemoveAllHdgListener extends HedgesListener {
    RemoveAllHdgListener(HdgToolFrame frame) {
        super(frame, true);
    }

    void request(BasketInstrument hedge, String state, CompletionCounter response) {
        frame.reqRemoveHdg(hedge, state, response);
    }
}
