/*
 * Action listener that hands each action straight to the reporting tool's
 * modifySelectedTransaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerRefreshListener
    implements ActionListener {
  final TransactionReportingTool owner;
  ViewerRefreshListener( final TransactionReportingTool owner){
    this.owner=owner;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.modifySelectedTransaction();
  }
}
