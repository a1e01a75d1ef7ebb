package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import javax.swing.JPopupMenu;

import unnamed.RowsPopupListener;

/**
 * Shows the pricing table's popup, its entries enabled for the rows selected.
 */
class RowDataModel extends RowsPopupListener {
    final PrcToolFrame frame;

    RowDataModel(PrcToolFrame frame) {
        super(frame);
        this.frame = frame;
    }

    protected JPopupMenu popup() {
        return frame.popup;
    }
}
