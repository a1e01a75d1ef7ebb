package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts.AlertEntry;
import it.brilevik.gatemarket.gui.service.etf.ETFUnitsEntry;
import it.brilevik.gatemarket.gui.service.etf.EtfComposition;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ActionCallback;
import unnamed.BaseAction;
import unnamed.BasketInstrument;
import unnamed.EtfCompositionAction;
import unnamed.InstrumentFormatter;

/**
 * Once an ETF hedge's basket is read: the hedge's row goes into the hedging table with a row for
 * each instrument of its basket under it, with its instance's state; a basket that could not be
 * read is told as an error of the row.
 */
class CreateHdgCallback implements ActionCallback {
    final HdgToolFrame frame;
    final BasketInstrument hdgKObj;
    final EtfCompositionAction action;
    /** The thread that asked for the basket. */
    final long requester;

    CreateHdgCallback(HdgToolFrame frame, BasketInstrument hdgKObj, EtfCompositionAction action, long requester) {
        this.frame = frame;
        this.hdgKObj = hdgKObj;
        this.action = action;
        this.requester = requester;
    }

    public void onActionCompleted(BaseAction source, final boolean success, final String remark) {
        EtfComposition composition = action.getResult();
        final List stocks = new ArrayList();
        if (composition != null) {
            for (Iterator i = composition.getUnits().values().iterator(); i.hasNext();) {
                stocks.add(frame.tool.getToolAdapter().getSubKeyObject(((ETFUnitsEntry) i.next()).getInstrument(), hdgKObj));
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.waitingETFComp.remove(hdgKObj.getId());
                frame.addHdgRow(hdgKObj);
                for (int i = 0; i < stocks.size(); i++) {
                    frame.addHdgSubRow((BasketInstrument) stocks.get(i), hdgKObj);
                }
                if (!success) {
                    frame.onErr(hdgKObj.getId(), AlertEntry.TIME_FORMAT.format(new Date()),
                            "Error while reading the basket of '" + InstrumentFormatter.getInstrToString(hdgKObj.getInstrument())
                                    + "'; reason=" + remark);
                }
                // the instance's state, which came while the row was not there yet
                if (hdgKObj.getHedgeState() != null) {
                    frame.onETFStateChanged(hdgKObj.getId(), hdgKObj.getHedgeState());
                }
                frame.chkAsyncEnablings();
            }
        });
    }
}
