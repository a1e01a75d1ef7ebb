/*
 * Shows the orders frame's popup menu over a table cell when the platform's popup gesture occurs.
 * If the clicked row is not already selected, it first becomes the only selected row and the frame
 * is told about the new selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class OrdersPerInstrumentPopupListener extends MouseAdapter {
    final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

    OrdersPerInstrumentPopupListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame) {
        this.ordersFrame = ordersFrame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // isPopupTrigger is true on press on some platforms and on release on others, so both
        // mousePressed and mouseReleased check it.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        JTable table = (JTable) e.getComponent();
        Point point = e.getPoint();
        int row = table.rowAtPoint(point);
        int col = table.columnAtPoint(point);

        // rowAtPoint and columnAtPoint return -1 outside any cell, so a click on empty table area
        // shows no popup.
        if (row != -1 && col != -1) {
            // A right-click on an unselected row replaces the selection with that one row, which
            // is why updateSelection gets 1. A right-click inside an existing multi-row selection
            // keeps that selection.
            if (table.getSelectedRowCount() == 0 || !table.isRowSelected(row)) {
                table.getSelectionModel().setSelectionInterval(row, row);
                ordersFrame.updateSelection(1);
            }

            ordersFrame.popup.show(e.getComponent(), point.x, point.y);
        }
    }
}
