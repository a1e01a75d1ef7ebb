package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BasketInstrument;

/**
 * A hedging menu entry that asks the strategy server something for each hedge (ETF row) of its
 * rows: the frame waits until every hedge asked for has its answer.
 */
abstract class HedgesListener implements ActionListener {
    final HdgToolFrame frame;
    /** Every row of the frame, or only the selected ones. */
    final boolean all;

    HedgesListener(HdgToolFrame frame, boolean all) {
        this.frame = frame;
        this.all = all;
    }

    /** Asks for the hedge, in its state; the answer counts down the response. */
    abstract void request(BasketInstrument hedge, String state, CompletionCounter response);

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] kObjs = all ? frame.buildAllRows(frame.hdgTable, "ObjId")
                : frame.buildSelectedRows(frame.hdgTable, "ObjId");
        int hedges = 0;
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.hdgModel.isETFInComposition(kObjs[i])) {
                hedges++;
            }
        }
        if (hedges == 0) {
            return;
        }
        ToolFrame.setWaitState(frame, false);
        CompletionCounter response = new CompletionCounter(hedges, frame);
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.hdgModel.isETFInComposition(kObjs[i])) {
                request(kObjs[i], (String) frame.hdgModel.getValueAt(kObjs[i], "ST_"), response);
            }
        }
    }
}
