package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import unnamed.BasketInstrument;

/**
 * Opens a basket on the selected rows: an ETF row brings its stocks, a stock row itself.
 */
class HedgeListener implements ActionListener {
    final HdgToolFrame frame;

    HedgeListener(HdgToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] kObjs = frame.buildSelectedRows(frame.hdgTable, "ObjId");
        List instrs = new ArrayList();
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] == null) {
                continue;
            }
            if (frame.hdgModel.isETFInComposition(kObjs[i])) {
                instrs.add(kObjs[i]);
                frame.fillStockKObjs(kObjs[i], instrs);
            } else if (!instrs.contains(kObjs[i])) {
                instrs.add(kObjs[i]);
            }
        }
        if (!instrs.isEmpty()) {
            frame.reqBasket(instrs);
        }
    }
}
