package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarketItemListener implements ItemListener {
	final BondsPanel bondsPanel;
	MarketItemListener(final BondsPanel bondsPanel){
		this.bondsPanel=bondsPanel;
	}
	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		// Only selections trigger a refresh; deselection events are ignored.
		if(itemEvent.getStateChange()==ItemEvent.SELECTED){
			bondsPanel.standardActionHandler.refresh();
			bondsPanel.refreshMemberChoices(null);
		}
	}
}
