package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import unnamed.BasketInstrument;
import unnamed.InstrumentFormatter;
import unnamed.PrcEtfFrame;
import unnamed.SnapFrame;

/**
 * Opens the snap view of the selected pricing row, or brings back the one already open; each open
 * view has its item in the View menu.
 */
class SnapListener implements ActionListener {
    final PrcToolFrame frame;

    SnapListener(PrcToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        BasketInstrument[] selected = frame.buildSelectedRows(frame.prcTable, "ObjId");
        if (selected.length != 1 || selected[0] == null) {
            return;
        }
        final BasketInstrument etf = selected[0];
        synchronized (frame.snapFrames) {
            SnapFrame open = (SnapFrame) frame.snapFrames.get(etf);
            if (open != null) {
                frame.restoreSnapFrame(open);
                return;
            }
            String title = InstrumentFormatter.getInstrToString(etf.getInstrument());
            final PrcEtfFrame snap = new PrcEtfFrame(frame, frame.tool, etf, title);
            JMenuItem item = new JMenuItem(title);
            item.addActionListener(new PrcFrameActionListener(this, snap));
            if (frame.snapFrames.isEmpty()) {
                frame.menuView.addSeparator();
            }
            frame.menuView.add(item);
            frame.snapFrames.put(etf, snap);
            frame.snapToMenuItem.put(snap, item);
            snap.setVisible(true);
        }
    }
}
