/*
 * Calls applyAbiToRows on every item event from the combo box, both the deselect and the select of
 * a change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboChangeListener2 implements ItemListener {
   final ReceiverSelectionPanel panel;

   ComboChangeListener2(ReceiverSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      this.panel.applyAbiToRows();
   }
}
