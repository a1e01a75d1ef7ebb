/*
 * Calls cancel on the server order dialog whenever the action it listens to fires, and ignores the
 * event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentSecondActionListener implements ActionListener {
  final ServerOrderDialog2 serverOrderDialog;

  ParentSecondActionListener(ServerOrderDialog2 dialog) {
    super();
    this.serverOrderDialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    this.serverOrderDialog.cancel();
  }
}
