/*
 * A mouse listener on the limits table that shows the panel's popup menu on the platform's popup
 * trigger and calls updateAfterRelease on every release. The trigger is checked on click, press
 * and release because platforms report it on different mouse events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableContextMenuListener extends MouseAdapter {
    
	final CircuitBreakerLimitsPanel panel;
    private int rowSel, colSel;
    
    TableContextMenuListener(CircuitBreakerLimitsPanel panel) {
        super();
        this.panel = panel;
    }
    
    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        GTable jt = (GTable) me.getSource();
        // The cell under the press is remembered so that a trigger on a later release or click can
        // select it before the menu appears.
        rowSel = jt.rowAtPoint(me.getPoint());
        colSel = jt.columnAtPoint(me.getPoint());
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }
        panel.updateAfterRelease();
    }

    private void showPopupMenu(MouseEvent me) {
        GTable jt = (GTable) me.getSource();
        // Right-clicking outside the current selection moves the selection to that single cell,
        // while right-clicking inside it keeps the existing selection.
        if (!jt.isCellSelected(rowSel, colSel)) {
            jt.getSelectionModel().setSelectionInterval(rowSel, rowSel);
            jt.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
        }
        panel.ordersPopup.show(jt, me.getX(), me.getY());
    }
}
