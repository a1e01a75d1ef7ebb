package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BasketInstrument;

/**
 * Expands (Expand All) or collapses (Collapse All) every ETF row of the hedging table.
 */
class ExpandCollapseAllListener implements ActionListener {
    final HdgToolFrame frame;

    ExpandCollapseAllListener(HdgToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        boolean expand = e.getSource() == frame.menuExpandAllHdg || e.getSource() == frame.menuPopUpExpandAllHdg;
        BasketInstrument[] kObjs = frame.buildAllRows(frame.hdgTable, "ObjId");
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.hdgModel.isETFInComposition(kObjs[i])) {
                if (expand) {
                    frame.hdgTable.expandNode(kObjs[i]);
                } else {
                    frame.hdgTable.collapseNode(kObjs[i]);
                }
            }
        }
    }
}
