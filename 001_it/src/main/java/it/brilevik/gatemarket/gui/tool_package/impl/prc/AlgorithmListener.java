package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.BasketInstrument;

/**
 * A double click on an instrument of the tree opens its snap view, when the row allows one.
 */
class AlgorithmListener extends MouseAdapter {
    final PrcToolFrame frame;

    AlgorithmListener(PrcToolFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        BasketInstrument[] selected = frame.buildSelectedRows(frame.prcTable, "ObjId");
        if (selected.length == 1 && selected[0] != null) {
            frame.openSnapIfRequested(selected[0]);
        }
    }
}
