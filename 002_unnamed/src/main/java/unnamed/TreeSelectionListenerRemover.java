/*
 * Holds a tree and a selection listener and, when run, takes the listener off the tree's selection
 * notifications.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionListenerRemover implements Runnable {
	private TreeSelectionListener listener;
	private JTree tree;
	
	
	public TreeSelectionListenerRemover(JTree tree, TreeSelectionListener listener) {
		this.tree = tree;
		this.listener = listener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.tree.removeTreeSelectionListener(listener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Two removers match when they hold the identical tree and the identical listener; an
        // object of any other class never matches.
        if (obj instanceof TreeSelectionListenerRemover) {
			return (((TreeSelectionListenerRemover)obj).tree == this.tree && 
					((TreeSelectionListenerRemover)obj).listener == this.listener); 
        }        
        
        return false;
	}
}
