/*
 * Action listener whose only effect is to ask the reporting tool to duplicate the transaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerCloseListener
    implements ActionListener {
  final TransactionReportingTool owner;
  ViewerCloseListener( final TransactionReportingTool owner){
    this.owner=owner;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.duplicateTransaction();
  }
}
