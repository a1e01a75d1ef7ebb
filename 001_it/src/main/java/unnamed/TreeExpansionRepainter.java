/*
 * Repaints the tree in the owner's table after every expand or collapse, whichever path changed,
 * so the drawn rows follow the current expansion state.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionRepainter implements TreeExpansionListener {

    final TreeRowController2 owner;

    TreeExpansionRepainter(TreeRowController2 owner) {
        this.owner = owner;
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        owner.table.repaintTree();
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        owner.table.repaintTree();
    }
}
