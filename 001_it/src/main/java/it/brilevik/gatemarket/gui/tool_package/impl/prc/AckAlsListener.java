package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BasketInstrument;

/**
 * Acknowledges the alerts of the selected rows (Ack Alerts), or of every row (Ack All).
 */
class AckAlsListener implements ActionListener {
    final PrcToolFrame frame;

    AckAlsListener(PrcToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        boolean all = e.getSource() == frame.menuAckAllAls || e.getSource() == frame.menuPopUpAckAllAls;
        BasketInstrument[] kObjs = all ? frame.buildAllRows(frame.prcTable, "ObjId")
                : frame.buildSelectedRows(frame.prcTable, "ObjId");
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null) {
                frame.ack(kObjs[i]);
            }
        }
        frame.chkAsyncEnablings();
    }
}
