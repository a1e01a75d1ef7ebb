/*
 * Submits position transfers for rows of a ReceiverSelectionPanel. When the same-receiver checkbox
 * is selected, the receiver ABI is read once from the ABI combo box; otherwise it comes from each
 * row's ReceiverAbiCode cell. Each row whose Color is null or true is converted and sent through
 * PositionsTool's transfer request or, for any other tool, PositionsMassiveUploadTool's transfer.
 * A missing receiver is sent as an empty string. Table listening is paused during the loop and
 * restored only for a PositionsTool or when no row was sent.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.positions.PositionsMassiveUploadTool;
import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SameReceiverSubmitListener implements ActionListener {
   final ReceiverSelectionPanel panel;

   SameReceiverSubmitListener(ReceiverSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      int submitted = 0;
      this.panel.showProgress();
      this.panel.gTableModel.removeTableModelListener(this.panel.tableModelListener);
      String receiverAbi = null;
      // If the box is checked but nothing is selected, or the item has no entry, receiverAbi stays
      // null and every row goes out with an empty receiver.
      if (this.panel.sameReceiverChk.isSelected()) {
         ItemColumnValue selectedItem = (ItemColumnValue)this.panel.abiComboBox.getSelectedItem();
         MarketEntry entry = null;
         if (selectedItem != null) {
            entry = selectedItem.getItem();
         }

         if (entry != null) {
            receiverAbi = entry.getId();
         }
      }

      // Runs as many indices as selectedRows holds, reading table-model rows from 0 upward.
      for(int row = 0; row < this.panel.selectedRows.size(); ++row) {
         Object rowKey = this.panel.gTableModel.getRowKey(row);
         Object color = this.panel.gTableModel.getValueAt(rowKey, "Color");
         if (color == null || (Boolean)color) {
            ++submitted;
            String additionalInfo;
            if (this.panel.gTableModel.getValueAt(rowKey, "AdditionalInfo") == null) {
               additionalInfo = "";
            } else {
               additionalInfo = this.panel.gTableModel.getValueAt(rowKey, "AdditionalInfo").toString();
            }

            String subAccount;
            // A null SubAccount becomes an empty string; otherwise its text form is used.
            if (this.panel.gTableModel.getValueAt(rowKey, "SubAccount") == null) {
               subAccount = "";
            } else {
               subAccount = this.panel.gTableModel.getValueAt(rowKey, "SubAccount").toString();
            }

            String positionType;
            // PositionType and GrossPositionRectification must be non-null. "0" gives "L", else
            // "S"; "1" gives "N", else "Y".
            if (this.panel.gTableModel.getValueAt(rowKey, "PositionType").equals("0")) {
               positionType = "L";
            } else {
               positionType = "S";
            }

            String rectification;
            if (this.panel.gTableModel.getValueAt(rowKey, "GrossPositionRectification").equals("1")) {
               rectification = "N";
            } else {
               rectification = "Y";
            }

            // In per-row mode the receiver is read again for each row, so one row's value never
            // carries over to the next.
            if (!this.panel.sameReceiverChk.isSelected()) {
               receiverAbi = (String)this.panel.gTableModel.getValueAt(rowKey, "ReceiverAbiCode");
            }

            // Volume is parsed from its text form; for example 300 or "300" both give 300L. A null
            // receiver is sent as an empty string.
            if (this.panel.tool instanceof PositionsTool) {
               ((PositionsTool)this.panel.tool).submitTransferPositionRequest(this.panel.gTableModel.getValueAt(rowKey, "AbiCode").toString(), this.panel.gTableModel.getValueAt(rowKey, "AccountType").toString(), this.panel.gTableModel.getValueAt(rowKey, "ISINCode").toString(), Long.parseLong(this.panel.gTableModel.getValueAt(rowKey, "Volume").toString()), positionType, receiverAbi == null ? "" : receiverAbi, rectification, additionalInfo, subAccount, row, true);
            } else {
               ((PositionsMassiveUploadTool)this.panel.tool).submitTransferPosition(this.panel.gTableModel.getValueAt(rowKey, "AbiCode").toString(), this.panel.gTableModel.getValueAt(rowKey, "AccountType").toString(), this.panel.gTableModel.getValueAt(rowKey, "ISINCode").toString(), Long.parseLong(this.panel.gTableModel.getValueAt(rowKey, "Volume").toString()), positionType, receiverAbi == null ? "" : receiverAbi, rectification, additionalInfo, subAccount, row);
            }
         }
      }

      // With rows sent, OK is disabled and progress stays visible; with none, progress is hidden.
      if (submitted != 0) {
         this.panel.alreadySubmitted = true;
         this.panel.okButton.setEnabled(false);
      } else {
         this.panel.hideProgress();
      }

      // For a non-PositionsTool tool that received rows, the listener stays detached.
      if (this.panel.tool instanceof PositionsTool || submitted == 0) {
         this.panel.gTableModel.addTableModelListener(this.panel.tableModelListener);
      }

   }
}
