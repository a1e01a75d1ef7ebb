/*
 * Passes a close request on the member edit dialog's window to closeDialog, which decides what
 * closing does.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingAdapter extends WindowAdapter {
  final MemberEditDialog memberEditDialog;

  ClosingAdapter(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void windowClosing(WindowEvent e) {
    this.memberEditDialog.closeDialog();
  }
}
