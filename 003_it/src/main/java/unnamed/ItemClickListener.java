package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item click listener.
 */
class ItemClickListener implements ActionListener {	
	/**
	 * The button label, also used as the node name passed to the owner frame.
	 */
	final String itemName;
	final IconGridPane parent;
	
	ItemClickListener(IconGridPane parent, String label) {
		this.parent = parent;
		this.itemName = label;
	}
	
	/**
	 * Selects the clicked item in the owner frame.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		parent.owner.selectNode(itemName);
	}

}
