/*
 * Submits edited deposited-guarantee rows: for each row index it compares the current deposit type
 * and sub-account with their COPY columns and sends a bulk-deposit request through the dialog's
 * DepositedGuaranteesTool only for the value that changed. Afterwards the dialog is marked
 * submitted and its OK button disabled.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class SubmitDepositedGuaranteesListener implements ActionListener {
    final DepositedGuaranteesPanel2 dialog;
    final KeyedTableModel[] rows;

    SubmitDepositedGuaranteesListener(DepositedGuaranteesPanel2 dialog, KeyedTableModel[] rows) {
        this.dialog = dialog;
        this.rows = rows;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The loop runs as many times as dialog.selectedRows has entries and reads the rows of
        // rows[0] at key positions 0, 1, and so on up to that count.
        for (int i = 0; i < dialog.selectedRows.size(); i++) {
            String subAccount = null;
            String oldSubAcccount = null;
            String depositType = "";
            Object depositTypeValue = rows[0].getValueAt(rows[0].getRowKey(i), "BDDepositType");
            // Deposit type cells map "2" to F, "0" to O and any other value to E; the COPY column
            // is mapped the same way so the two letters can be compared.
            if (depositTypeValue.equals("2"))
            {
                depositType = "F";
            } else if (depositTypeValue.equals("0"))
            {
                depositType = "O";
            } else {
                depositType = "E";
            }
            String oldDepositType = "";
            Object oldDepositTypeValue = rows[0].getValueAt(rows[0].getRowKey(i), "COPY BDDepositType");
            if (oldDepositTypeValue.equals("2"))
            {
                oldDepositType = "F";
            } else if (oldDepositTypeValue.equals("0"))
            {
                oldDepositType = "O";
            } else {
                oldDepositType = "E";
            }
            oldSubAcccount = (String)rows[0].getValueAt(rows[0].getRowKey(i), "COPY SubAccount");
            // A String cell holds an index into the row's sub-account combo list, and a negative
            // index means no sub-account. For example, "1" picks the second entry of that list.
            if ((rows[0].getValueAt(rows[0].getRowKey(i), "SubAccount") instanceof String) ) {
                int selectionIndex = Integer.parseInt((String)rows[0].getValueAt(rows[0].getRowKey(i), "SubAccount"));
                if (selectionIndex >= 0) {
                    Object key = rows[0].getRowKey(i);
                    subAccount = (String)((DefaultComboBoxModel)dialog.comboMap.get(key)).getElementAt(selectionIndex);
                } else
                {
                    subAccount = "";
                }
            } else if ((rows[0].getValueAt(rows[0].getRowKey(i), "SubAccount") instanceof DefaultComboBoxModel) ){
                // A combo model cell contributes its selected item as text.
                subAccount = ((DefaultComboBoxModel)rows[0].getValueAt(rows[0].getRowKey(i), "SubAccount")).getSelectedItem().toString();
            }
            String abiCode = (String)rows[0].getValueAt(rows[0].getRowKey(i), "AbiCode");
            String marketId = (String)rows[0].getValueAt(rows[0].getRowKey(i), "DepositSerialNumber");
            String accountType = (String)rows[0].getValueAt(rows[0].getRowKey(i), "AccountType");
            // Each row gets two sequence numbers, i * 2 for the deposit-type request and i * 2 + 1
            // for the sub-account request, e.g. row 1 uses 2 and 3, so no two requests share one.
            // The boolean argument is true when rows[0] has more than one row.
            if (!depositType.equals(oldDepositType))
                ((DepositedGuaranteesTool)dialog.tool).submitBulkDeposit(abiCode, accountType, marketId, depositType, rows[0].getRowCount() > 1, i * 2);
            if (!subAccount.equals(oldSubAcccount))
                ((DepositedGuaranteesTool)dialog.tool).submitSubAccountBulkDeposit(abiCode, accountType, marketId, subAccount,
                                                                               rows[0].getRowCount() > 1, i * 2 + 1);
        }
        // Set after the loop, even when no value changed and nothing was sent.
        dialog.alreadySubmitted = true;
        dialog.okButton.setEnabled(false);
    }
}
