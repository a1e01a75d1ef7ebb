/*
 * Reacts only when an item becomes selected, ignoring deselection: asks the bonds panel's
 * standardActionHandler to refresh, then rebuilds the panel's member list with a null market.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BondsMarketItemListener implements ItemListener {
	final BondsPanel bondsPanel;
	BondsMarketItemListener(final BondsPanel bondsPanel){
		this.bondsPanel=bondsPanel;
	}
	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		if(itemEvent.getStateChange()==ItemEvent.SELECTED){
			bondsPanel.standardActionHandler.refresh();
			bondsPanel.refreshMemberChoices(null);
		}
	}
}
