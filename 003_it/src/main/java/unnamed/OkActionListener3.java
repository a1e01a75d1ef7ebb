/*
 * Submits the open/close rectification for the selected rows when OK is pressed. It shows progress
 * and detaches the dialog's table listener, so model updates during submission are not
 * revalidated. It then walks row indices up to the size of selectedRows and sends the fields of
 * each row whose Color is null or true to the tool. Afterwards OK is disabled if anything was
 * sent. The listener is reattached only for a ContractTransfersTool or when nothing was sent.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener3 implements ActionListener {
    final RectifyContractsDialog dialog;

    OkActionListener3(RectifyContractsDialog rectifyContractsDialog) {
        this.dialog = rectifyContractsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object rowKey;
        Object color;
        // Counts the rows actually sent; zero means progress is hidden again and OK stays enabled.
        int submitted = 0;
        this.dialog.showProgress();
        this.dialog.gTableModel.removeTableModelListener(this.dialog.tableModelListener);

        for(int row = 0; row < this.dialog.selectedRows.size(); ++row) {
            // Stays "1" when OpenClose is not a String, for example null; "0" maps to "1" and any
            // other string to "2".
            String openClose = "1";
            rowKey = this.dialog.gTableModel.getRowKey(row);
            color = this.dialog.gTableModel.getValueAt(rowKey, "Color");
            // Color must be null or a Boolean, since it is cast directly; false skips the row.
            if(color == null || (Boolean) color) {
                ++submitted;
                if(this.dialog.gTableModel.getValueAt(rowKey, "OpenClose") instanceof String) {
                    if(this.dialog.gTableModel.getValueAt(rowKey, "OpenClose").equals("0")) {
                        openClose = "1";
                    } else {
                        openClose = "2";
                    }
                }

                if(this.dialog.tool instanceof ContractTransfersTool) {
                    this.dialog.tool.submitOpenCloseContract((String)this.dialog.gTableModel.getValueAt(rowKey, "ContractNumber"), (String)this.dialog.gTableModel.getValueAt(rowKey, "MarketId"), (String)this.dialog.gTableModel.getValueAt(rowKey, "Side"), openClose, (String)this.dialog.gTableModel.getValueAt(rowKey, "ContractDate"), row, true, ClearingConstants.format(this.dialog.getDate()));
                } else {
                    ((TradesMassiveUploadTool) this.dialog.tool).submitOpenCloseContract((String) this.dialog.gTableModel.getValueAt(rowKey, "ContractNumber"), (String) this.dialog.gTableModel.getValueAt(rowKey, "MarketId"), (String) this.dialog.gTableModel.getValueAt(rowKey, "Side"), openClose, (String) this.dialog.gTableModel.getValueAt(rowKey, "ContractDate"), row);
                }
            }
        }

        if(submitted == 0) {
            this.dialog.hideProgress();
        } else {
            this.dialog.okButton.setEnabled(false);
        }

        // For any other tool with rows sent, the listener stays detached here.
        if(this.dialog.tool instanceof ContractTransfersTool || submitted == 0) {
            this.dialog.gTableModel.addTableModelListener(this.dialog.tableModelListener);
        }

    }
}
