/*
 * Transaction input dialog tied to the reporting tool that opened it; disposing it removes it from
 * that tool's map of open input dialogs.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;

class InputTransactionDialog2
    extends TransactionInputDialog2 {
  final TransactionReportingTool owner;

  InputTransactionDialog2(final TransactionReportingTool owner, ReportingDataListener listener,
              Frame parentFrame,
             Map fieldList, String dialogTitle,
             boolean disableEdit,
             boolean disableSend) {
    super(listener, parentFrame, fieldList, dialogTitle, disableEdit, disableSend);
    this.owner = owner;
  }
  @Override
  public void dispose() {
    super.dispose();
    // Superclass disposal runs first, then the entry keyed by this dialog's window id leaves the
    // owner's map.
    TransactionInputDialog2 dlg = (TransactionInputDialog2) owner.inputTransactionDialogs
        .remove(this.getWindowId());
    dlg = null;
  }

}
