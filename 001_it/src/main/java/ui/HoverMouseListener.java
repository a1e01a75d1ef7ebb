package ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.CheckMessage;

/**
 * A click on the Make view's link node applies the message's fix, or else goes to the place of the
 * source it points to; leaving the tree drops the link.
 */
class HoverMouseListener extends MouseAdapter {

    final TreeNodeRenderer renderer;
    final TreePanel owner;

    HoverMouseListener(TreeNodeRenderer renderer, TreePanel owner) {
        this.renderer = renderer;
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (renderer.hyperLinkNode == null) {
            return;
        }
        if (owner.hasFix(renderer.hyperLinkNode)) {
            ((CheckMessage) renderer.hyperLinkNode.getUserObject()).getFix().run();
        } else if (owner.hasSourceLink(renderer.hyperLinkNode)) {
            owner.editor.gotoSourceLocation(((CheckMessage) renderer.hyperLinkNode.getUserObject()).getLocation());
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (renderer.hyperLinkNode != null) {
            DefaultMutableTreeNode link = renderer.hyperLinkNode;
            renderer.hyperLinkNode = null;
            owner.model.nodeChanged(link);
        }
        owner.editor.getEditFrame().setCursor(Cursor.getDefaultCursor());
    }
}
