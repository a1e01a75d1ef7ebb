package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the hedging table's popup, its entries enabled for the rows selected.
 */
class HdgTableMouseListener extends MouseAdapter {
    final HdgToolFrame frame;

    HdgTableMouseListener(HdgToolFrame frame) {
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
