/*
 * Item listener for the owner's chInterbank control. Events are ignored while that control is
 * disabled; otherwise it passes true on selection and false on deselection, first to
 * updateInterbankFields and then to updateInterbankValues.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class InterbankItemListener implements ItemListener {
    final InterbankPanel owner;

    InterbankItemListener(InterbankPanel owner) {
    	this.owner = owner;
    }
    public void itemStateChanged(ItemEvent e) {
        if (!owner.chInterbank.isEnabled()) {
        	return;
        }
        boolean b = e.getStateChange() == ItemEvent.SELECTED;
        owner.updateInterbankFields(b);
        owner.updateInterbankValues(b);
    }
}
