/*
 * On every mouse move over the listened component, sets the Markets menu as the invoker of its own
 * popup menu.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MarketsMenuHoverListener extends MouseMotionAdapter {

    MarketsMenuHoverListener(TradingWindow window) {
        this.window = window;
    }

    public void mouseMoved(MouseEvent e) {
        window.mnuConfiguration_Markets.getPopupMenu().setInvoker(window.mnuConfiguration_Markets);
    }

    private final TradingWindow window;
}
