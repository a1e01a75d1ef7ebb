/*
 * Forwards each item state change event, unchanged, to the onItemChanged handler of the
 * FilterPanel2 given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangedListener implements ItemListener {
	
	final FilterPanel2 owner;
	
	ItemChangedListener(FilterPanel2 owner){
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onItemChanged(e);		
	}
	
}
