package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BasketInstrument;

/**
 * Acknowledges the alerts of the selected rows (Ack Alerts), or of every row (Ack All).
 */
class AckAlsListener implements ActionListener {
    final HdgToolFrame frame;

    AckAlsListener(HdgToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        boolean all = e.getSource() == frame.menuAckAllAls || e.getSource() == frame.menuPopUpAckAllAls;
        BasketInstrument[] kObjs = all ? frame.buildAllRows(frame.hdgTable, "ObjId")
                : frame.buildSelectedRows(frame.hdgTable, "ObjId");
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null) {
                frame.ack(kObjs[i]);
            }
        }
        frame.chkAsyncEnablings();
    }
}
