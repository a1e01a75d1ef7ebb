package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasketInstrument;

/**
 * Opens a basket on the selected rows, one group an ETF (the ETF first, then its stocks): an ETF
 * row brings all its stocks, a stock row itself.
 */
class HedgeListener implements ActionListener {
    final HdgToolFrame frame;

    HedgeListener(HdgToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] kObjs = frame.buildSelectedRows(frame.hdgTable, "ObjId");
        Map groups = new LinkedHashMap();
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] == null) {
                continue;
            }
            BasketInstrument etf = (BasketInstrument) frame.hdgModel.getParentKeyObject(kObjs[i]);
            List group = (List) groups.get(etf);
            if (group == null) {
                group = new ArrayList();
                group.add(etf);
                groups.put(etf, group);
            }
            if (kObjs[i] == etf) {
                group.subList(1, group.size()).clear();
                frame.fillStockKObjs(etf, group);
            } else if (!group.contains(kObjs[i])) {
                group.add(kObjs[i]);
            }
        }
        if (!groups.isEmpty()) {
            frame.reqBasket(new ArrayList(groups.values()));
        }
    }
}
