/*
 * Forwards checkbox changes to the receiver panel, passing true to setSameReceiverMode only for a
 * SELECTED state change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener {
   final ReceiverSelectionPanel panel;

   CheckStateListener(ReceiverSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      // Deselecting turns the mode off.
      this.panel.setSameReceiverMode(event.getStateChange() == ItemEvent.SELECTED);
   }
}
