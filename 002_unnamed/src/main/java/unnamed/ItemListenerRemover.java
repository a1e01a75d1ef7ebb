/*
 * Removes one item listener from an ItemSelectable when run; taking the ItemSelectable interface
 * lets one class serve both AWT and Swing item sources such as combo boxes and check boxes.
 */
package unnamed;

import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

class ItemListenerRemover implements Runnable {
	private ItemListener itemListener;
	private ItemSelectable selectable;
	
	
	public ItemListenerRemover(ItemSelectable selectable, ItemListener itemListener) {
		this.selectable = selectable;
		this.itemListener = itemListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.selectable.removeItemListener(itemListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Both the source and the listener must be the same objects for two removers to be equal.
        if (obj instanceof ItemListenerRemover) {
			return (((ItemListenerRemover)obj).selectable == this.selectable && 
					((ItemListenerRemover)obj).itemListener == this.itemListener); 
        }        
        
        return false;
	}
}
