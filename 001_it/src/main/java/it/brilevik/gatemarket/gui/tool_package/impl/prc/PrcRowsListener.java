package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import unnamed.BasketInstrument;

/**
 * A pricing menu entry that asks the strategy server something for each pricing row (ETF) of its
 * rows: the frame waits until every row asked for has its answer.
 */
abstract class PrcRowsListener implements ActionListener {
    final PrcToolFrame frame;
    /** Every row of the frame, or only the selected ones. */
    final boolean all;

    PrcRowsListener(PrcToolFrame frame, boolean all) {
        this.frame = frame;
        this.all = all;
    }

    /** Asks for the row, in its state; the answer counts down the response. */
    abstract void request(BasketInstrument row, String state, CompletionCounter response);

    /** The rows that are asked for, of the pricing rows picked: all of them. */
    BasketInstrument[] check(BasketInstrument[] rows) {
        return rows;
    }

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] kObjs = all ? frame.buildAllRows(frame.prcTable, "ObjId")
                : frame.buildSelectedRows(frame.prcTable, "ObjId");
        List rows = new ArrayList();
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.prcModel.isETFInComposition(kObjs[i])) {
                rows.add(kObjs[i]);
            }
        }
        kObjs = check((BasketInstrument[]) rows.toArray(new BasketInstrument[rows.size()]));
        if (kObjs.length == 0) {
            return;
        }
        ToolFrame.setWaitState(frame, false);
        CompletionCounter response = new CompletionCounter(kObjs.length, frame);
        for (int i = 0; i < kObjs.length; i++) {
            request(kObjs[i], (String) frame.prcModel.getValueAt(kObjs[i], "ST_"), response);
        }
    }
}
