/*
 * Calls repaintTree on the owning row model's table whenever a tree node expands or collapses,
 * handling both events the same way.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {

	/**
	 * Each event reaches the table through this model's table field; the model is fixed at
	 * construction.
	 */
	final TreeTableRowModel owner;

	TreeExpansionHandler(TreeTableRowModel model) {
		this.owner = model;
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		this.owner.table.repaintTree();
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		this.owner.table.repaintTree();
	}
}
