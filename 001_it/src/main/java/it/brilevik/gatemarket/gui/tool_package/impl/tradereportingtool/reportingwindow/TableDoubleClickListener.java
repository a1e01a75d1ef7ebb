/*
 * Handles mouse input on the trade table. Double-clicking a row with the left button selects that
 * row only and opens its trade, unless the row's OTCStatus fails the error-or-duplicate check. The
 * platform's popup trigger shows the window's popup menu after setting the menu states from the
 * row under the pointer. The trigger is tested on both press and release because Swing platforms
 * fire it on different events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class TableDoubleClickListener extends MouseAdapter
{
    final TradeReportingWindow tradeWindow;

    TableDoubleClickListener(TradeReportingWindow tradeReportingWindow)
    {
        super();
        tradeWindow = tradeReportingWindow;
    }

    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        JTable table = (JTable)e.getComponent();
        Point point = e.getPoint();
        int rowIndex = table.rowAtPoint(point);
        int colIndex = table.columnAtPoint(point);
        // A click outside any cell, with -1 for the row or the column, shows no popup.
        if(rowIndex == -1 || colIndex == -1)
            return;
        int numRowSelected = table.getSelectedRowCount();
        // Right-clicking a row that is not part of the selection replaces the selection with that
        // row, so the menu always acts on the row that was clicked.
        if(numRowSelected == 0 || !table.isRowSelected(rowIndex))
        {
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            numRowSelected = 1;
        }
        // One selected row gets status-based menu states from its OTCStatus, Dupl and Market
        // values; several selected rows get the read-only states.
        if(numRowSelected == 1)
        {
            Object pk = tradeWindow.gTable.getRowController().convertRowViewToRowKey(rowIndex);
            String OTCStatus = (String)((KeyedTableModel)table.getModel()).getValueAt(pk, "OTCStatus");
            String Duplicated = (String)((KeyedTableModel)table.getModel()).getValueAt(pk, "Dupl");
            String Market = (String)((KeyedTableModel)tradeWindow.gTable.getModel()).getValueAt(pk, "Market");
            tradeWindow.updateMenuStates(OTCStatus, Duplicated, Market);
        } else
        {
            tradeWindow.updateMenuStatesForReadOnly();
        }
        tradeWindow.popup.show(e.getComponent(), point.x, point.y);
    }

    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
        {
            JTable table = (JTable)e.getComponent();
            Point point = e.getPoint();
            int rowIndex = table.rowAtPoint(point);
            int colIndex = table.columnAtPoint(point);
            if(rowIndex == -1 || colIndex == -1)
                return;
            // The double-clicked row becomes the only selected row before the trade is opened, so
            // openSelectedTrade works on that row.
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            Object pk = tradeWindow.gTable.getRowController().convertRowViewToRowKey(rowIndex);
            String OTCStatus = (String)((KeyedTableModel)table.getModel()).getValueAt(pk, "OTCStatus");
            // Rows whose OTCStatus makes isErrorOrDuplicate return true are selected but not
            // opened.
            if(!TradeReportingCommonWindow.isErrorOrDuplicate(OTCStatus))
                tradeWindow.openSelectedTrade();
        }
    }

    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopup(e);
    }
}
