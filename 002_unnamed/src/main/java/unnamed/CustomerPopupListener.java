/*
 * Opens the customer panel's context menu over the table row under the mouse, selecting that row
 * first so menu actions apply to it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomerPopupListener  extends MouseAdapter {
    final LeiCustomerPanel panel;

    CustomerPopupListener(LeiCustomerPanel customerPanel) {

        panel = customerPanel;
    }

    /**
     * The popup trigger is checked on press, release and click because platforms differ on which
     * mouse event carries it.
     */
    public void mouseReleased(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        int i = panel.table.rowAtPoint(e.getPoint());
        // A point outside every row gives -1, and then no menu opens.
        if (i < 0)
            return;
        panel.table.setRowSelectionInterval(i, i);
        panel.customerPopup.show(e.getComponent(), e.getX(), e.getY());
    }
}
