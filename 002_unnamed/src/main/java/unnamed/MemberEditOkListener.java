/*
 * Turns any action it is registered for into a programmatic click on the edit dialog's OK button,
 * so that source runs the OK button's own listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberEditOkListener implements ActionListener {
  final MemberEditDialog memberEditDialog;

  MemberEditOkListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    this.memberEditDialog.okButton.doClick();
  }
}
