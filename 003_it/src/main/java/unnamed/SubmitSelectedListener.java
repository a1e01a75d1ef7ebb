/*
 * Submits the rows of a RectifyClientDialog table to its tool when an action fires. It shows
 * progress and detaches the dialog's table model listener. Then, for each row index below the
 * selected-row count, it reads the row's fields and calls submitClientCodeContractChange on either
 * a ContractTransfersTool or a TradesMassiveUploadTool. Afterwards it hides progress if nothing
 * was submitted, or otherwise disables the OK button. It re-attaches the listener only for a
 * ContractTransfersTool or when nothing was submitted.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitSelectedListener implements ActionListener {
    final RectifyClientDialog panel;

    public void actionPerformed(ActionEvent event)
    {
        boolean submitted = false;
        panel.showProgress();
        panel.gTableModel.removeTableModelListener(panel.tableModelListener);

        for(int i = 0; i < panel.selectedRows.size(); i++)
        {
            Object rowKey = panel.gTableModel.getRowKey(i);
            Object value = panel.gTableModel.getValueAt(rowKey, "Color");
            // A missing Color value counts as true, so only an explicit Boolean false skips the
            // row.
            if(value == null || ((Boolean)value).booleanValue())
            {
                submitted = true;
                String clientCode = (String)panel.gTableModel.getValueAt(rowKey, "ClientCode");
                if(clientCode == null)
                    clientCode = "";
                value = panel.gTableModel.getValueAt(rowKey, "GrossPositionRectification");
                String grossPositionRectification;
                // A stored "1" becomes "N" and anything else, including null, becomes "Y"; for
                // example, "0" gives "Y".
                if(value != null && value.equals("1"))
                    grossPositionRectification = "N";
                else
                    grossPositionRectification = "Y";
                String clientInfo = (String)panel.gTableModel.getValueAt(rowKey, "ClientInfo");
                if(clientInfo == null)
                    clientInfo = "";
                // The contract-transfers call also takes the row index, a true flag and the dialog
                // date formatted by ClearingConstants, while the other tool gets only the row
                // index.
                if(panel.tool instanceof ContractTransfersTool)
                {
                    ((ContractTransfersTool)panel.tool).submitClientCodeContractChange((String)panel.gTableModel.getValueAt(rowKey, "ContractDate"), (String)panel.gTableModel.getValueAt(rowKey, "ContractNumber"), (String)panel.gTableModel.getValueAt(rowKey, "MarketId"), (String)panel.gTableModel.getValueAt(rowKey, "Side"), clientCode, grossPositionRectification, clientInfo, i, true, ClearingConstants.format(panel.getDate()));
                } else
                {
                    ((TradesMassiveUploadTool)panel.tool).submitClientCodeContractChange((String)panel.gTableModel.getValueAt(rowKey, "ContractDate"), (String)panel.gTableModel.getValueAt(rowKey, "ContractNumber"), (String)panel.gTableModel.getValueAt(rowKey, "MarketId"), (String)panel.gTableModel.getValueAt(rowKey, "Side"), clientCode, grossPositionRectification, clientInfo, i);
                }
            }
        }

        if(!submitted)
        {
            panel.hideProgress();
        } else
        {
            panel.okButton.setEnabled(false);
        }
        // With a TradesMassiveUploadTool and at least one submission, the listener stays detached
        // here.
        if((panel.tool instanceof ContractTransfersTool) || !submitted)
            panel.gTableModel.addTableModelListener(panel.tableModelListener);
    }

    SubmitSelectedListener(RectifyClientDialog rectifyclientdialog) {
        this.panel = rectifyclientdialog;
    }
}
