/*
 * Disables the rectify panel's OK button, then asks the panel's owner to close and re-enable its
 * owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseListener implements ActionListener {
   final RectifyPanel dialog;

   ConfirmCloseListener(RectifyPanel dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.okButton.setEnabled(false);
      this.dialog.owner.closeAndEnableOwner();
   }
}
