package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the received transfers of the delivery dialog: one confirm per selected row, keyed by
 * its RequestKey, with the account type, client code/info, open/close and shared client code the
 * user set on the row; OK is disabled afterwards so the same batch cannot be sent twice. The combo
 * cells hold the chosen item's index and are sent as codes, as the other confirms and the transfer
 * request send them: account type C client or P house, open/close 1 for open and 2 otherwise, as the
 * sub-account assignment's OK sends it.
 */
class DeliveryConfirmListener implements ActionListener
{
	final DeliveryTransferDialog panel;
	final KeyedTableModel[] tableModels;

	DeliveryConfirmListener(DeliveryTransferDialog panel, KeyedTableModel[] tableModels)
	{
		this.panel = panel;
		this.tableModels = tableModels;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.showProgress();

		for(int q=0; q<panel.selectedRows.size(); q++) {
			Object rowKey = tableModels[0].getRowKey(q);
			// "1" is the trader-assigned choice, sent as N like the transfer request does
			String shareClientCode = "1".equals(tableModels[0].getValueAt(rowKey, "ShareClientCode")) ? "N" : "Y";
			panel.tool.submitTransferContractConfirm(
					"0".equals(text(rowKey, "AccountType")) ? "C" : "P",
					"A",
					text(rowKey, "RequestKey"),
					text(rowKey, "ClientCode"),
					text(rowKey, "ClientInfo"),
					"0".equals(text(rowKey, "OpenClose")) ? "1" : "2",
					shareClientCode,
					q,
					true,
					ClearingConstants.format(panel.getDate())
			);
		}

		panel.okButton.setEnabled( false );
	}

	private String text(Object rowKey, String column)
	{
		Object value = tableModels[0].getValueAt(rowKey, column);
		return value == null ? "" : value.toString();
	}
}
