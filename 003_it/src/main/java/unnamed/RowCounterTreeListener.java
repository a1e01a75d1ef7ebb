/*
 * Expansion listener that redraws the owner's table tree column on each collapse or expand, as the
 * visible rows change.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class RowCounterTreeListener implements TreeExpansionListener {
	final TreeRowCounter owner;
	RowCounterTreeListener(TreeRowCounter owner) {
		this.owner = owner;
	}
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {

		owner.table.refreshTreeColumn();
	}
	@Override
	public void treeExpanded(TreeExpansionEvent event) {

		owner.table.refreshTreeColumn();
	}
}
