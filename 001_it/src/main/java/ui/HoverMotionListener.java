package ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Follows the pointer over the Make view's tree, to show the node under it as a link. */
class HoverMotionListener extends MouseMotionAdapter {

    final TreeNodeRenderer renderer;
    final TreePanel owner;

    HoverMotionListener(TreeNodeRenderer renderer, TreePanel owner) {
        this.renderer = renderer;
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        renderer.updateHoverLink(e);
    }
}
