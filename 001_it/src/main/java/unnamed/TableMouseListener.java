package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a snap view's popup, its entries enabled for the view's state.
 */
class TableMouseListener extends MouseAdapter {
    final PrcEtfFrame frame;

    TableMouseListener(PrcEtfFrame frame) {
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
