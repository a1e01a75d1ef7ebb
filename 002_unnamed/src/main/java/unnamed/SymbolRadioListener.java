/*
 * Switches the owning panel to search by symbol when the symbol radio button becomes selected; the
 * deselect event the button group sends to the other button is ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SymbolRadioListener implements ItemListener {
		final InstrumentSelectionPanel owner;

		SymbolRadioListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ItemListener#itemStateChanged(ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			String key = "Symbol";
			
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			
			owner.selectSearchKey(key);
		}
	}
