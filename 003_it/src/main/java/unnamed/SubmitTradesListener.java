/*
 * Sends transfer requests for the panel's rows: it shows progress, detaches the table listener,
 * then passes each row whose Color cell is null or true to the tool through the contract-transfers
 * call or the massive-upload call. If nothing was sent, progress is hidden; otherwise the panel is
 * marked submitted and OK is disabled.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitTradesListener implements ActionListener
{
    final ContractTransferPanel parent;

    SubmitTradesListener(ContractTransferPanel panel)
    {
        this.parent = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        int count = 0;

        parent.showProgress();
        // Detached so that edits during submission do not reach the table listener; it is
        // reattached only for the contract-transfers tool or when nothing was sent.
        parent.gTableModel.removeTableModelListener(parent.tableModelListener);

        String receiverAbiCode = null;
        Object rowKey;
        if (parent.sameReceiverChk.isSelected())
        {
            ItemColumnValue item = (ItemColumnValue) parent.abiComboBox.getSelectedItem();
            MarketEntry marketEntry = null;
            if (item != null) {
                marketEntry = item.getItem();
            }
            if (marketEntry != null) {
                receiverAbiCode = marketEntry.getId();
            }
        }
        // Visits as many model rows as selectedRows has entries, taking row keys by position from
        // 0 rather than reading the entries of selectedRows.
        for (int i = 0; i < parent.selectedRows.size(); i++)
        {
            rowKey = parent.gTableModel.getRowKey(i);

            Object color = parent.gTableModel.getValueAt(rowKey, "Color");
            // A row whose Color value is missing or true is counted and sent; false skips it.
            if ((color == null) || (((Boolean) color).booleanValue()))
            {
                count++;

                String additionalInfo;
                if (parent.gTableModel.getValueAt(rowKey, "Additional info") == null) {
                    additionalInfo = "";
                } else {
                    additionalInfo = parent.gTableModel.getValueAt(rowKey, "Additional info").toString();
                }
                String rectifyPosition;
                // A null cell maps to "Y"; "1" maps to "N".
                if ("1".equals(parent.gTableModel.getValueAt(rowKey, "Gross position rectification"))) {
                    rectifyPosition = "N";
                } else {
                    rectifyPosition = "Y";
                }
                // In per-row mode the code is reread from each row; in shared mode the value read
                // before the loop is used for every row.
                if (!parent.sameReceiverChk.isSelected()) {
                    receiverAbiCode = (String) parent.gTableModel.getValueAt(rowKey, "ReceiverAbiCode");
                }
                String shareClientCode;
                if ("1".equals(parent.gTableModel.getValueAt(rowKey, "ShareClientCode"))) {
                    shareClientCode = "N";
                } else {
                    shareClientCode = "Y";
                }
                if ((parent.tool instanceof ContractTransfersTool))
                {
                    // Quantity is parsed from its text with Long.parseLong, so non-numeric text
                    // throws NumberFormatException; a null receiver is sent as an empty string,
                    // and the loop index i is passed along.
                    parent.tool.submitTransferContractRequest(parent.gTableModel.getValueAt(rowKey, "ContractNumber").toString(), (String) parent.gTableModel.getValueAt(rowKey, "ContractDate"), parent.accType, parent.gTableModel.getValueAt(rowKey, "Side").toString(), Long.valueOf(Long.parseLong(parent.gTableModel.getValueAt(rowKey, "Quantity").toString())), receiverAbiCode == null ? "" : receiverAbiCode, rectifyPosition, additionalInfo, shareClientCode, i, true, ClearingConstants.format(parent.getDate()));
                }
                else
                {
                    ((TradesMassiveUploadTool) parent.tool).submitTransferContract(parent.gTableModel.getValueAt(rowKey, "ContractNumber").toString(), (String) parent.gTableModel.getValueAt(rowKey, "ContractDate"), parent.accType, parent.gTableModel.getValueAt(rowKey, "Side").toString(), Long.valueOf(Long.parseLong(parent.gTableModel.getValueAt(rowKey, "Quantity").toString())), receiverAbiCode == null ? "" : receiverAbiCode, rectifyPosition, additionalInfo, shareClientCode, i);
                }
            }
        }
        // With count zero no request went out, so progress is hidden at once; otherwise
        // alreadySubmitted is set and OK is disabled.
        if (count == 0)
        {
            parent.hideProgress();
        }
        else
        {
            parent.alreadySubmitted = true;
            parent.okButton.setEnabled(false);
        }
        // On the massive-upload path with rows sent, the listener stays detached here.
        if (((parent.tool instanceof ContractTransfersTool)) || (count == 0)) {
            parent.gTableModel.addTableModelListener(parent.tableModelListener);
        }
    }
}
