/*
 * Handles mouse input on the history table for its owning panel. Each press records the cell under
 * the pointer. A popup trigger on press, release or click shows the panel's orders popup, and if
 * the recorded cell is not already selected, it becomes the selection first. A double click that
 * is not a popup trigger calls openBookWindow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CircuitBreakerTableMouseListener extends MouseAdapter {
    private int rowSel;

    private int colSel;
    
    final CircuitBreakerLimitsHistoryPanel owner;

    CircuitBreakerTableMouseListener(CircuitBreakerLimitsHistoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // The popup trigger is checked in all three handlers because Swing reports it on press on
        // some platforms and on release on others.
        if (me.isPopupTrigger()) {
            showPopup(me);
            return;
        }

        // A double click on the table sends a book request.
        if (me.getClickCount() == 2) {
            owner.openBookWindow();
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        GTable table = (GTable) me.getSource();
        rowSel = table.rowAtPoint(me.getPoint());
        colSel = table.columnAtPoint(me.getPoint());

        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    private void showPopup(MouseEvent me) {
        GTable table = (GTable) me.getSource();
        // rowSel and colSel come from the most recent mousePressed, so the cell that gets selected
        // is the one pressed, not the one under the release point.
        boolean isCellSelected = table.isCellSelected(rowSel, colSel);
        if (!isCellSelected) {
            table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
            table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
        }

        owner.ordersPopup.show(table, me.getX(), me.getY());
    }
}
