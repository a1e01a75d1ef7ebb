/*
 * Submits one delete request per table row when OK is pressed, then disables OK so the same rows
 * are not sent twice.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener4
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.showProgress();
        // Rows are read back from the table model by the key at index i, and i goes to the tool as
        // the row position.
        for(int i = 0; i < owner.selectedRows.size(); i++)
        {
            String s = (String)models[0].getValueAt(models[0].getRowKey(i), "ClientCode");
            // A missing client code is sent as an empty string; the other fields are passed as
            // read, null included.
            if(s == null)
                s = "";
            ((SubAccountsTool)owner.tool).submitDeleteSubAccountClientCodeLinkChange((String)models[0].getValueAt(models[0].getRowKey(i), "MarketId"), (String)models[0].getValueAt(models[0].getRowKey(i), "AbiCode"), s, (String)models[0].getValueAt(models[0].getRowKey(i), "AccountType"), (String)models[0].getValueAt(models[0].getRowKey(i), "SubAccount"), i, true);
        }

        owner.okButton.setEnabled(false);
    }

    final KeyedTableModel models[];
    final MultipleDeleteDialogPanel owner;

    OkActionListener4(MultipleDeleteDialogPanel multipledeletedialogpanel, KeyedTableModel models[])
    {
        owner = multipledeletedialogpanel;
        this.models = models;
    }
}
