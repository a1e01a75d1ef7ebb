/*
 * Handles mouse input on a trading window's orders table. A double click opens the selected order,
 * the platform popup trigger shows the orders menu, and every release opens the selected order
 * book. mousePressed records the cell under the pointer for showPopup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

class OrdersTableMouseAdapter extends MouseAdapter {

    final TradingWindow window;
    OrdersTableMouseAdapter(TradingWindow window) {super(); this.window = window;}

    /**
     * Row and column under the last press; both are -1 when the point is outside any cell.
     */
    private int rowSel;
    private int colSel;

    public void mouseClicked(MouseEvent e) {
        // Popup triggers are checked on click, press and release because platforms raise them on
        // different events.
        if (e.isPopupTrigger()) {
            showPopup(e);
            return;
        }

        final int clickCount = e.getClickCount();

        if (clickCount == 2) {
            window.openSelectedOrder();
        }
    }

    public void mousePressed(MouseEvent e) {
        final GTable t = (GTable) e.getSource();
        this.rowSel = t.rowAtPoint(e.getPoint());
        this.colSel= t.columnAtPoint(e.getPoint());

        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        } else {
            window.prepareRowSelection();
        }

        window.openSelectedOrderBook();
    }

    private void showPopup(final MouseEvent e) {
        final GTable t = (GTable) e.getSource();

        // If the cell under the popup is not selected, it first becomes the only selected row and
        // column, so the menu acts on it.
        if (!t.isCellSelected(this.rowSel, this.colSel)) {
            ListSelectionModel model1 = t.getSelectionModel();
            model1.setSelectionInterval(this.rowSel, this.rowSel);

            ListSelectionModel model2 = t.getColumnModel().getSelectionModel();
            model2.setSelectionInterval(this.colSel, this.colSel);
        }

        window.prepareRowSelection();
        window.ordersPopup.show(t, e.getX(), e.getY());
    }
}
