/*
 * Passes each item state change event, unchanged, to onItemToggled of the FilterPanel2 given at
 * construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemToggledListener implements ItemListener {
	
	final FilterPanel2 owner;

	ItemToggledListener(FilterPanel2 owner){
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onItemToggled(e);		
	}

}
