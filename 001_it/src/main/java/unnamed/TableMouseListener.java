package unnamed;

import javax.swing.JPopupMenu;

/**
 * Shows a snap view's popup, its entries enabled for the view's state.
 */
class TableMouseListener extends RowsPopupListener {
    final PrcEtfFrame frame;

    TableMouseListener(PrcEtfFrame frame) {
        super(frame);
        this.frame = frame;
    }

    protected JPopupMenu popup() {
        return frame.popup;
    }
}
