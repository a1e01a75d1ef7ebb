/*
 * Rebuilds the owner's available members whenever a market becomes selected; the DESELECTED event
 * Swing also fires for the previous item is ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener7 implements ItemListener {
	final PortfolioEditPanel owner;

	MarketSelectionListener7(PortfolioEditPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent arg0) {
		if (arg0.getStateChange() == ItemEvent.SELECTED) {
			owner.refreshMemberChoices((Market) owner.market.getSelectedItem());
		}

	}
}
