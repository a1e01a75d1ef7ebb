/*
 * Calls the member edit dialog's cancel on any action it receives, and ignores the event's
 * details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryActionListener implements ActionListener {
  final MemberEditDialog memberEditDialog;

  RetryActionListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    this.memberEditDialog.cancel();
  }
}
