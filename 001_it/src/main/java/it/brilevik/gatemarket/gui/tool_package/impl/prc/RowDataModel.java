package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the pricing table's popup, its entries enabled for the rows selected.
 */
class RowDataModel extends MouseAdapter {
    final PrcToolFrame frame;

    RowDataModel(PrcToolFrame frame) {
        this.frame = frame;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            frame.closeEditors();
            frame.chkPopupEnablings();
            frame.popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
