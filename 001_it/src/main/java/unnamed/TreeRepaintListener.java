/*
 * Expanding or collapsing any tree node repaints the owning panel's tree table, so the visible
 * rows match the tree's new state.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeRepaintListener implements TreeExpansionListener {
    final TreeTablePanel owner;

    TreeRepaintListener(final TreeTablePanel scroller) {
        owner = scroller;
    }

    public void treeCollapsed(final TreeExpansionEvent event) {
        owner.getTreeTable().repaintTable();
    }

    public void treeExpanded(final TreeExpansionEvent event) {
        owner.getTreeTable().repaintTable();
    }
}
