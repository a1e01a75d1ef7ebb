/*
 * Switches instrCombo to the newly selected market's model. A market change delivers a DESELECTED
 * and a SELECTED event, and only the second is handled, so updateModel runs once.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarketChangeListener implements ItemListener {
	final InstrumentSelectorPanel panel;

	MarketChangeListener(InstrumentSelectorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		String marketName= ((Market) panel.mkCombo.getSelectedItem()).marketName;
		panel.updateModel(marketName);
	}
}
