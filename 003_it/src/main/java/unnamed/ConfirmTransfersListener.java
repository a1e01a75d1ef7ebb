/*
 * Sends one transfer-confirm request for each row loaded in a WeightedPriceDialog and then
 * disables its OK button. Each request carries the row's RequestKey, the row index and the dialog
 * date formatted by ClearingConstants.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmTransfersListener implements ActionListener 
{
	final WeightedPriceDialog panel;
	final KeyedTableModel[] tableModels;
	
	ConfirmTransfersListener(WeightedPriceDialog panel, KeyedTableModel[] tableModels)
	{
		this.panel = panel;
		this.tableModels = tableModels;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.showProgress();
		
		// The loop count comes from selectedRows, but each key is read from model row q, so the
		// model must hold one row per selected entry, in the same order; q is also sent as the row
		// number.
		for(int q=0; q<panel.selectedRows.size(); q++) {
			
			panel.tool.submitTransferContractConfirm(
					"C",
					"R",
					(String) tableModels[0].getValueAt(tableModels[0].getRowKey(q), "RequestKey"), 
					"",
					"", 
					"1", 
					"", 
					q, 
					true,
					ClearingConstants.format(panel.getDate())
			);
		}
		
		panel.okButton.setEnabled( false );
	}
}
