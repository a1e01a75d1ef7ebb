package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BasketInstrument;

/**
 * Stops the hedges of the selected ETF rows.
 */
class StopHdgListener implements ActionListener {
    final HdgToolFrame frame;

    StopHdgListener(HdgToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] kObjs = frame.buildSelectedRows(frame.hdgTable, "ObjId");
        int hedges = 0;
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.hdgModel.isETFInComposition(kObjs[i])) {
                hedges++;
            }
        }
        if (hedges == 0) {
            return;
        }
        // the frame waits until each hedge asked for has its answer
        ToolFrame.setWaitState(frame, false);
        CompletionCounter response = new CompletionCounter(hedges, frame);
        for (int i = 0; i < kObjs.length; i++) {
            if (kObjs[i] != null && frame.hdgModel.isETFInComposition(kObjs[i])) {
                frame.reqStopHdg(kObjs[i], (String) frame.hdgModel.getValueAt(kObjs[i], "ST_"), response);
            }
        }
    }
}
