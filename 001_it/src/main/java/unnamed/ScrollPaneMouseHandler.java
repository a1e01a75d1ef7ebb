package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A popup trigger below the theoretical trades shows Add alone. */
class ScrollPaneMouseHandler extends MouseAdapter {

    final AvgPriceSimulatorDialog dialog;

    ScrollPaneMouseHandler(AvgPriceSimulatorDialog dialog) {
        this.dialog = dialog;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        dialog.popupRemove.setEnabled(false);
        dialog.popup.show(e.getComponent(), e.getX(), e.getY());
    }
}
