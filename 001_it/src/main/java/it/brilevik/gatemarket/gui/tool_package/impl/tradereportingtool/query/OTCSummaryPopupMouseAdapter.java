/*
 * Shows the summary frame's popup menu over a JTable on the platform's popup trigger, checked on
 * both press and release since platforms raise it on either. Before showing, it ensures the
 * clicked row is selected, then sets actions from that row's OTCStatus when only one row is
 * selected, or via refreshMenuState otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class OTCSummaryPopupMouseAdapter extends MouseAdapter {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryPopupMouseAdapter(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }

    private void showPopup(MouseEvent event) {
        JTable table = (JTable) event.getComponent();
        Point point = event.getPoint();
        int row = table.rowAtPoint(point);
        int column = table.columnAtPoint(point);
        if (row != -1 && column != -1) {
            int selectedRowCount = table.getSelectedRowCount();
            // A click outside the selection replaces it: with rows 2 to 4 selected, a click on row
            // 7 leaves only row 7.
            if (selectedRowCount == 0 || !table.isRowSelected(row)) {
                table.getSelectionModel().setSelectionInterval(row, row);
                selectedRowCount = 1;
            }
            if (selectedRowCount == 1) {
                Object rowKey = summaryFrame.gTable.getRowController().convertRowViewToRowKey(row);
                String status = (String) ((KeyedTableModel) table.getModel()).getValueAt(rowKey,
                        "OTCStatus");
                summaryFrame.updateActionStates(status);
            } else {
                summaryFrame.refreshMenuState();
            }
            summaryFrame.popup.show(event.getComponent(), point.x, point.y);
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }
}
