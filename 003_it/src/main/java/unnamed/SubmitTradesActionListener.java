/*
 * Submits a split of the selected trade: it refreshes the dialog, disables OK and locks the
 * new-trade cells, reads the trade's number, date and side, then passes each new trade's quantity,
 * client code and client info to the context's submitSplitContract. The flag is "Y" only when "Y"
 * is selected in the combo, else "N".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

class SubmitTradesActionListener implements ActionListener {
	

	final JComboBox flagCombo;
	final SplitContractsDialog dialog;
	
	SubmitTradesActionListener(SplitContractsDialog dialog, JComboBox flagCombo)
	{
		this.dialog = dialog;
		this.flagCombo = flagCombo;
	}

	@Override
	public void actionPerformed(ActionEvent event)
    {
        /* refresh data */
		dialog.refreshData();
        /* disable OK button */
		dialog.okBtn.setEnabled(false);
        /* set readonly to the cells */
		dialog.setNewTradeColumnsReadOnly();

        // Finds the row index of the selected trade by its key, then reads the trade's fields from
        // that row.
        int keyCol = dialog.currentTradeModel.getRowByKey(dialog.selectedTrade);
        Map row = dialog.currentTradeModel.getRow(keyCol);
        String contractNumber = (String) row.get("ContractNumber");
        String contractDate = (String) row.get("ContractDate");
        String side = (String) row.get("Side");
        String cFlag;
        if ("Y".equals(flagCombo.getSelectedItem()))
        {
            cFlag = "Y";
        }
        else
        {
            cFlag = "N";
        }
        List newTradesValues = new ArrayList();
        // Builds one flat list of three strings per new trade, in the order quantity, client code,
        // client info; two trades give six entries, and null codes or info become empty strings.
        for (int i = 0; i < dialog.newTradesCount; i++) {
            String qt = (String) dialog.newTradesModel.getValueAt(dialog.newTradesModel.getRowKey(i), "Quantity");

            String clientCode = (String) dialog.newTradesModel.getValueAt(dialog.newTradesModel.getRowKey(i), "ClientCode");

            String clientInfo = (String) dialog.newTradesModel.getValueAt(dialog.newTradesModel.getRowKey(i), "ClientInfo");

            newTradesValues.add(qt);
            newTradesValues.add(clientCode == null ? "" : clientCode);
            newTradesValues.add(clientInfo == null ? "" : clientInfo);
        }
        dialog.owner.getContext().submitSplitContract(dialog, contractNumber, cFlag, contractDate, side, newTradesValues);
    }
}
