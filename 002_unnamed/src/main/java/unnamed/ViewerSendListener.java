/*
 * Action listener that calls the reporting tool's deleteOrRestoreSelected with the delete
 * operation, the same method the restore listener uses.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ViewerSendListener
    implements ActionListener {
  final TransactionReportingTool owner;
  ViewerSendListener( final TransactionReportingTool owner){
    this.owner=owner;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.deleteOrRestoreSelected(TransactionReportingConfig.operationDelete);
  }
}
