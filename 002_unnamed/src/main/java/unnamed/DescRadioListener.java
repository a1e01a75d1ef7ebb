/*
 * Switches the owning panel to search by description when the description radio button becomes
 * selected; the deselect event the button group sends to the other button is ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DescRadioListener implements ItemListener {
		final InstrumentSelectionPanel owner;

		DescRadioListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ItemListener#itemStateChanged(ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			String key = "Description";
			
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			
			owner.selectSearchKey(key);
		}
	}
