/*
 * Opens the multiple-delete dialog for the rows selected in the sub-account change table. Each
 * selected view row is mapped to its model row, and only its MarketId, AbiCode, ClientCode,
 * AccountType and SubAccount values are copied into a fresh map, so the dialog gets its own key
 * maps. The dialog is created on first use, stored on the owning panel and reused later, with
 * setRows replacing its rows each time.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeleteMenuItemListener
    implements ActionListener
{

    DeleteMenuItemListener(SubAccountChangePanel subaccountchangepanel)
    {
        owner = subaccountchangepanel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        int selectedRows[] = owner.myGTable.getSelectedRows();
        List list = new ArrayList();
        int i = 0;
        do
        {
            if(i >= selectedRows.length)
                break;
            int modelRow = owner.myGTable.getRowController().toModelRow(selectedRows[i]);
            list.add(i, Integer.valueOf(modelRow));
            owner.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
            i++;
        } while(true);
        KeyedTableModel keyedtablemodel = (KeyedTableModel)owner.myGTable.getModel();
        // copy only the key fields of each selected row
        List rows = new ArrayList();
        for(int j = 0; j < selectedRows.length; j++)
        {
            // Converting the view index to a model index keeps the right row when the table is
            // sorted.
            Map map = keyedtablemodel.getRow(owner.myGTable.getRowController().toModelRow(selectedRows[j]));
            HashMap keyFields = new HashMap();
            keyFields.put("MarketId", map.get("MarketId"));
            keyFields.put("AbiCode", map.get("AbiCode"));
            keyFields.put("ClientCode", map.get("ClientCode"));
            keyFields.put("AccountType", map.get("AccountType"));
            keyFields.put("SubAccount", map.get("SubAccount"));
            rows.add(keyFields);
        }

        // Built once, modal, with the menu item's own text as its title; later calls only reload
        // rows.
        if(owner.mulDeleteCustomerSubAccParamDialog == null)
            owner.mulDeleteCustomerSubAccParamDialog = new MultipleDeleteDialog(owner.getToolFrame().getFrame(), ResourceBundleRegistry.getString(owner.getToolId(), "SUBACC_PANEL_DELETE_MENUITEM"), true, owner.getToolFrame().getContext());
        owner.mulDeleteCustomerSubAccParamDialog.setRows(rows);
        owner.mulDeleteCustomerSubAccParamDialog.setLocationRelativeTo(owner.getToolFrame().getFrame());
        // Because the dialog is modal, this call blocks until it is closed.
        owner.mulDeleteCustomerSubAccParamDialog.setVisible(true);
    }

    final SubAccountChangePanel owner;
}
