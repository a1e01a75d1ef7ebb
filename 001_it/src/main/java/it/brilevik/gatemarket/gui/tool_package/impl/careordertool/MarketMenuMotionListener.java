package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Sets the markets menu as the invoker of its own popup on each mouse move over it. */
class MarketMenuMotionListener extends MouseMotionAdapter {

    final CareOrderWindow window;

    MarketMenuMotionListener(CareOrderWindow window) {
        this.window = window;
    }

    public void mouseMoved(MouseEvent e) {
        window.mnuConfiguration_Markets.getPopupMenu().setInvoker(window.mnuConfiguration_Markets);
    }
}
