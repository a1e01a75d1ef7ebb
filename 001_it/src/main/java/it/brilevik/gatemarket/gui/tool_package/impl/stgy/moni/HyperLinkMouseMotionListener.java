package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** The cursor turns into a hand over a link. */
class HyperLinkMouseMotionListener extends MouseMotionAdapter {
    final HyperLinkTextPane pane;

    HyperLinkMouseMotionListener(HyperLinkTextPane pane) {
        this.pane = pane;
    }

    public void mouseMoved(MouseEvent e) {
        pane.updateHoverCursor(e);
    }
}
