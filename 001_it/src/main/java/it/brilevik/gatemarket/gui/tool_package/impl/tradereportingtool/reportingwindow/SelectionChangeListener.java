/*
 * Keeps the trade window's menu states in step with the table selection. It counts the selected
 * rows between the lowest and highest selected index. With no rows selected every action is
 * disabled. With exactly one row, that row's OTCStatus, Dupl and Market values are read from the
 * keyed model to set the menus. With more than one row the read-only menu state is used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * This listener enables/disables menu items according to row selection
 */

class SelectionChangeListener
    implements ListSelectionListener
{
    final TradeReportingWindow tradeWindow;

    SelectionChangeListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel tmodel = (ListSelectionModel)e.getSource();
        // With an empty selection both indexes are -1, so the loop only checks index -1, counts 0,
        // and all actions are disabled.
        int firstIndex = tmodel.getMinSelectionIndex();
        int lastIndex = tmodel.getMaxSelectionIndex();
        int count = countSelectedInRange(firstIndex, lastIndex, tmodel);
        boolean hasSelection = firstIndex != -1;
        if(count == 0)
        {
            tradeWindow.disableAllActions();
        } else
        if(hasSelection && count == 1)
        {
            // The selection index is a view index; it is turned into a row key because a sorted or
            // filtered view order can differ from the model order.
            Object pk = tradeWindow.gTable.getRowController().convertRowViewToRowKey(firstIndex);
            String OTCStatus = (String)((KeyedTableModel)tradeWindow.gTable.getModel()).getValueAt(pk, "OTCStatus");
            String Dupl = (String)((KeyedTableModel)tradeWindow.gTable.getModel()).getValueAt(pk, "Dupl");
            String Market = (String)((KeyedTableModel)tradeWindow.gTable.getModel()).getValueAt(pk, "Market");
            tradeWindow.updateMenuStates(OTCStatus, Dupl, Market);
        } else
        {
            tradeWindow.updateMenuStatesForReadOnly();
        }
    }

    /**
     * Counts the selected indexes from firstIndex to lastIndex, inclusive. For example, with rows
     * 2 and 5 selected it checks 2, 3, 4 and 5 and returns 2, so the read-only menu state is
     * chosen.
     */
    public int countSelectedInRange(int firstIndex, int lastIndex, ListSelectionModel tmodel)
    {
        int ret = 0;
        for(int index = firstIndex; index <= lastIndex; index++)
            if(tmodel.isSelectedIndex(index))
                ret++;

        return ret;
    }
}
