/*
 * Shows the history window's popup menu on the platform's popup trigger, which is checked on both
 * press and release. A right-click outside the current selection first selects the clicked row
 * alone. With one row selected, its OTCStatus, Dupl and Market values set the action states; with
 * several rows the block actions are disabled instead.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class TablePopupListener extends MouseAdapter
{

    final TradeReportingHistoryWindow historyWindow;

    TablePopupListener(TradeReportingHistoryWindow tradeReportingHistoryWindow)
    {
        super();
        historyWindow = tradeReportingHistoryWindow;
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
        // A trigger outside any cell shows no menu.
        if(rowIndex == -1 || colIndex == -1)
            return;
        int numRowSelected = table.getSelectedRowCount();
        if(numRowSelected == 0 || !table.isRowSelected(rowIndex))
        {
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            numRowSelected = 1;
        }
        if(numRowSelected == 1)
        {
            // The view row index is turned into a model key before the keyed model is read, so
            // sorting does not change which row's values are used.
            Object pk = historyWindow.gTable.getRowController().convertRowViewToRowKey(rowIndex);
            KeyedTableModel km = (KeyedTableModel)table.getModel();
            String OTCStatus = (String)km.getValueAt(pk, "OTCStatus");
            String Duplicated = (String)km.getValueAt(pk, "Dupl");
            String Market = (String)((KeyedTableModel)historyWindow.gTable.getModel()).getValueAt(pk, "Market");
            historyWindow.updateActionStates(OTCStatus, Duplicated, Market);
        } else
        {
            historyWindow.disableBlockActions();
        }
        historyWindow.popup.show(e.getComponent(), point.x, point.y);
    }

    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopup(e);
    }
}
