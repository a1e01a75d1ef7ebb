/*
 * Disables OK first so it cannot be pressed again, then has the receiver panel's owner close and
 * re-enable its own owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOkListener implements ActionListener {
   final ReceiverSelectionPanel panel;

   CancelOkListener(ReceiverSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
	public void actionPerformed(ActionEvent event) {
      this.panel.okButton.setEnabled(false);
      this.panel.owner.closeAndEnableOwner();
   }
}
