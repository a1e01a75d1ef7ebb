/*
 * Sends one contract-transfer delete request for each row loaded in a TransferPanel, reading
 * MarketId, AbiCode and RequestKey from the model by column key. It then disables OK until
 * TransferPanel.loadRows enables it again.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractTransferListener2 implements ActionListener 
{
	final TransferPanel panel;
	final KeyedTableModel[] tableModels;
	
	ContractTransferListener2(TransferPanel panel, KeyedTableModel[] tableModels)
	{
		this.panel = panel;
		this.tableModels = tableModels;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.showProgress();
		
		// panel.tool must be a ContractTransfersTool, or the cast throws ClassCastException; q is
		// both the model row read and the row number sent with the request.
		for(int q=0; q<panel.selectedRows.size(); q++) {
			((ContractTransfersTool)panel.tool).submitTransferContractDelete(
				(String) tableModels[0].getValueAt(tableModels[0].getRowKey(q), "MarketId"),
				(String) tableModels[0].getValueAt(tableModels[0].getRowKey(q), "AbiCode"),
				(String) tableModels[0].getValueAt(tableModels[0].getRowKey(q), "RequestKey"),
				q,
				true,
				panel.getDate()
			);
		}
		// Disabled only after every request has been sent, so the same loaded batch cannot be
		// submitted a second time.
		panel.okButton.setEnabled( false );
	}
}
