package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A popup trigger on the theoretical trades shows Add and, with rows selected, Remove. */
class TableMouseHandler extends MouseAdapter {

    final AvgPriceSimulatorDialog dialog;

    TableMouseHandler(AvgPriceSimulatorDialog dialog) {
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
        dialog.popupRemove.setEnabled(dialog.gTable.getSelectedRowCount() > 0);
        dialog.popup.show(e.getComponent(), e.getX(), e.getY());
    }
}
