/*
 * Sends each eligible row of a RectifyPanel's table to the panel's tool through addSizedEntry when
 * the submit button is pressed. A row is eligible when its "Color" value is null or true. The
 * panel's table listener is detached for the loop. Afterwards, any submitted row marks the panel
 * as submitted and disables OK; with none, the progress indicator is hidden again.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BatchSubmitListener implements ActionListener {
   final RectifyPanel dialog;

   BatchSubmitListener(RectifyPanel dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      int submitted = 0;
      this.dialog.showProgress();
      // Detached before the loop. The finally block reattaches it only under its condition, so for
      // a non-PositionsTool tool that received rows it stays detached.
      this.dialog.gTableModel.removeTableModelListener(this.dialog.tableModelListener);

      try {
      for(int row = 0; row < this.dialog.gTableModel.getRowCount(); ++row) {
         Object rowKey = this.dialog.gTableModel.getRowKey(row);
         Object color = this.dialog.gTableModel.getValueAt(rowKey, "Color");
         // A null Color counts as eligible; any other non-Boolean value fails the cast.
         if (color == null || (Boolean)color) {
            String abiCode = (String)this.dialog.gTableModel.getValueAt(rowKey, "AbiCode");
            String accountType = (String)this.dialog.gTableModel.getValueAt(rowKey, "AccountType");
            String isinCode = (String)this.dialog.gTableModel.getValueAt(rowKey, "ISINCode");
            String subAccount = (String)this.dialog.gTableModel.getValueAt(rowKey, "SubAccount");
            Object volume = this.dialog.gTableModel.getValueAt(rowKey, "Volume");
            String operation = (String)this.dialog.gTableModel.getValueAt(rowKey, "Operation");
            String sign;
            // Operation "0" gives "+"; every other value, including null, gives "-".
            if ("0".equals(operation)) {
               sign = "+";
            } else {
               sign = "-";
            }

            Long quantity = null;
            // Volume may be text or an Integer; for example "150" and 150 both become 150L.
            if (volume instanceof String) {
               quantity = Long.valueOf((String)volume);
            } else {
               quantity = Long.valueOf((long)(Integer)volume);
            }

            this.dialog.tool.addSizedEntry(abiCode, accountType, isinCode, sign, quantity, subAccount, row);
            ++submitted;
         }
      }
      } finally {

      // Runs even if a cast or parse throws mid-loop, so rows already sent still lock the panel.
      if (submitted != 0) {
         this.dialog.alreadySubmitted = true;
         this.dialog.okButton.setEnabled(false);
      } else {
         this.dialog.hideProgress();
      }

      // Listen again only where no asynchronous result will follow
      if (this.dialog.tool instanceof PositionsTool || submitted == 0) {
         this.dialog.gTableModel.addTableModelListener(this.dialog.tableModelListener);
      }
      }

   }
}
