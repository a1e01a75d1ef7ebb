/*
 * Submits sub-account transfers for rows of a PositionRectifyDialog. For each index below the size
 * of selectedRows, the table-model row at that index is read. If its Color is null or true, its
 * position type, sub-account, rectification flag and additional info are converted. The row then
 * goes to PositionsTool or, for any other tool, to PositionsMassiveUploadTool. Table listening is
 * paused during the loop and restored only for a PositionsTool or when nothing was sent.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.positions.PositionsMassiveUploadTool;
import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class PositionsSubmitListener implements ActionListener {
   final PositionRectifyDialog panel;

   PositionsSubmitListener(PositionRectifyDialog panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      int submitted = 0;
      this.panel.showProgress();
      // Detached before submitting; the end of the method decides whether it is reattached.
      this.panel.gTableModel.removeTableModelListener(this.panel.tableModelListener);

      for(int row = 0; row < this.panel.selectedRows.size(); ++row) {
         Object rowKey = this.panel.gTableModel.getRowKey(row);
         Object color = this.panel.gTableModel.getValueAt(rowKey, "Color");
         if (color == null || (Boolean)color) {
            ++submitted;
            String positionType;
            // PositionType must be non-null here; "0" gives "L" and any other value gives "S".
            if (this.panel.gTableModel.getValueAt(rowKey, "PositionType").equals("0")) {
               positionType = "L";
            } else {
               positionType = "S";
            }

            String subAccount = null;
            // SubAccount may hold a plain string or a combo-box model, in which case the selected
            // item's text is used. Any other type, null included, leaves subAccount null.
            if (this.panel.gTableModel.getValueAt(rowKey, "SubAccount") instanceof String) {
               subAccount = (String)this.panel.gTableModel.getValueAt(rowKey, "SubAccount");
            } else if (this.panel.gTableModel.getValueAt(rowKey, "SubAccount") instanceof DefaultComboBoxModel) {
               DefaultComboBoxModel subAccountModel = (DefaultComboBoxModel)this.panel.gTableModel.getValueAt(rowKey, "SubAccount");
               subAccount = subAccountModel.getSelectedItem().toString();
            }

            String rectification;
            // GrossPositionRectification must be non-null; "1" gives "N" and every other value
            // gives "Y".
            if (this.panel.gTableModel.getValueAt(rowKey, "GrossPositionRectification").equals("1")) {
               rectification = "N";
            } else {
               rectification = "Y";
            }

            String additionalInfo;
            // Null additional info is sent as an empty string.
            if (this.panel.gTableModel.getValueAt(rowKey, "AdditionalInfo") == null) {
               additionalInfo = "";
            } else {
               additionalInfo = this.panel.gTableModel.getValueAt(rowKey, "AdditionalInfo").toString();
            }

            // Any tool that is not a PositionsTool is cast to PositionsMassiveUploadTool. Quantity
            // is parsed from its text, so 250 and "250" both give 250L, and only the PositionsTool
            // call takes the extra true argument.
            if (this.panel.tool instanceof PositionsTool) {
               ((PositionsTool)this.panel.tool).submitSubAccountTransfer((String)this.panel.gTableModel.getValueAt(rowKey, "AbiCode"), (String)this.panel.gTableModel.getValueAt(rowKey, "AccountType"), (String)this.panel.gTableModel.getValueAt(rowKey, "OrigSubAccount"), (String)this.panel.gTableModel.getValueAt(rowKey, "ISINCode"), Long.parseLong(this.panel.gTableModel.getValueAt(rowKey, "Quantity").toString()), positionType, subAccount, rectification, additionalInfo, row, true);
            } else {
               ((PositionsMassiveUploadTool)this.panel.tool).submitSubAccountTransfer((String)this.panel.gTableModel.getValueAt(rowKey, "AbiCode"), (String)this.panel.gTableModel.getValueAt(rowKey, "AccountType"), (String)this.panel.gTableModel.getValueAt(rowKey, "OrigSubAccount"), (String)this.panel.gTableModel.getValueAt(rowKey, "ISINCode"), Long.parseLong(this.panel.gTableModel.getValueAt(rowKey, "Quantity").toString()), positionType, subAccount, rectification, additionalInfo, row);
            }
         }
      }

      // With rows sent, OK is disabled and the progress indicator keeps showing; with none,
      // progress is hidden at once.
      if (submitted != 0) {
         this.panel.alreadySubmitted = true;
         this.panel.okButton.setEnabled(false);
      } else {
         this.panel.hideProgress();
      }

      // For a non-PositionsTool tool that received rows, the listener stays detached after this
      // method returns.
      if (this.panel.tool instanceof PositionsTool || submitted == 0) {
         this.panel.gTableModel.addTableModelListener(this.panel.tableModelListener);
      }

   }
}
