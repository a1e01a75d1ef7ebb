/*
 * Saves the member edit dialog only when validateInput returns true. Otherwise the action does
 * nothing further.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidatedActionListener implements ActionListener {
  final MemberEditDialog memberEditDialog;

  ValidatedActionListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    if (this.memberEditDialog.validateInput()) {
      this.memberEditDialog.save();
    }
  }
}
