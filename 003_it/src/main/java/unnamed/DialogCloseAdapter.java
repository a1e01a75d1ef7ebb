/*
 * When the window's close control is used, takes the same path as the dialog's own close:
 * re-enable the owner frame, then dispose.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {
   final SubmissionDialog dialog;

   DialogCloseAdapter(SubmissionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      super.windowClosing(event);
      this.dialog.closeAndEnableOwner();
   }
}
