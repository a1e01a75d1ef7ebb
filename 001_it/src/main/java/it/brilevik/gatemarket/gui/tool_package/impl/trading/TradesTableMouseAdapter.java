/*
 * Handles mouse input on a trading window's trades table. A release that is not a popup trigger
 * refreshes the trade selection, and every release opens the selected order book. The popup
 * trigger shows the trades menu, using the cell that mousePressed recorded.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

class TradesTableMouseAdapter extends MouseAdapter {

    final TradingWindow window;
    TradesTableMouseAdapter(TradingWindow window) {super(); this.window = window;}

    /**
     * Cell under the last press; rowAtPoint and columnAtPoint give -1 outside the table.
     */
    private int rowSel, colSel;

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        final GTable t = (GTable) e.getSource();
        this.rowSel = t.rowAtPoint(e.getPoint());
        this.colSel = t.columnAtPoint(e.getPoint());

        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        boolean popup = e.isPopupTrigger();

        if (!popup) {
            window.prepareTradeSelection();
        }

        window.openSelectedOrderBook();

        // On release the popup is shown only after the order book has been opened.
        if (popup) {
            showPopup(e);
        }
    }

    private void showPopup(final MouseEvent e) {
        final GTable t = (GTable) e.getSource();

        // If the cell under the popup is not selected, it first becomes the only selected row and
        // column, so menu actions apply to it.
        if (!t.isCellSelected(this.rowSel, this.colSel)) {
            ListSelectionModel model1 = t.getSelectionModel();
            model1.setSelectionInterval(this.rowSel, this.rowSel);

            ListSelectionModel model2 = t.getColumnModel().getSelectionModel();
            model2.setSelectionInterval(this.colSel, this.colSel);
        }

        window.prepareTradeSelection();
        window.tradesPopup.show(t, e.getX(), e.getY());
    }

}
