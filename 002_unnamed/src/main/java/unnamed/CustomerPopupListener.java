package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the table row under the pointer and opens the customer popup there. The same check runs
 * on press, release and click because which of these is the popup trigger depends on the platform.
 */
class CustomerPopupListener  extends MouseAdapter {
    final LeiCustomerPanel panel;

    CustomerPopupListener(LeiCustomerPanel customerPanel) {

        panel = customerPanel;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        if(mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if(mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    public void mousePressed(MouseEvent mouseevent) {
        if(mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    private void showPopup(MouseEvent mouseevent) {
        // The row is selected before the menu is shown, so that menu actions apply to the row that
        // was right-clicked.
        int i = panel.table.rowAtPoint(mouseevent.getPoint());
        if (i < 0)
            return;
        panel.table.setRowSelectionInterval(i, i);
        panel.customerPopup.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
    }
}
