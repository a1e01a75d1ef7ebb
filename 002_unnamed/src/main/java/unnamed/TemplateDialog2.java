/*
 * Transaction input dialog that clears the owning reporting tool's templateDlg reference when it
 * is disposed.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;

class TemplateDialog2
    extends TransactionInputDialog2 {
  final TransactionReportingTool owner;

  TemplateDialog2(final TransactionReportingTool owner, ReportingDataListener listener,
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
    // The reference is cleared only after superclass disposal has finished, so the owner keeps no
    // link to a closed dialog.
    owner.templateDlg = null;
  }
}
