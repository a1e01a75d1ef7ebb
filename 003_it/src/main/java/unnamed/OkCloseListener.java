/*
 * Disables the position-rectify panel's OK button, then has the panel's owner close and re-enable
 * its owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkCloseListener implements ActionListener {
   final PositionRectifyDialog panel;

   OkCloseListener(PositionRectifyDialog panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.okButton.setEnabled(false);
      this.panel.owner.closeAndEnableOwner();
   }
}
