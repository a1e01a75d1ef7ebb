/*
 * Reloads the instrument combo for a newly selected market; only SELECTED events pass, so each
 * market change runs showMarket once rather than also for the deselected previous market.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarketItemListener implements ItemListener {
		final InstrumentSelectionPanel owner;

		MarketItemListener(InstrumentSelectionPanel instrumentSelectionPanel) {
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see java.awt.event.ItemListener#itemStateChanged(ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			
			String key = (String) owner.mkCombo.getSelectedItem();
			
			owner.showMarket(key);
		}
	}
