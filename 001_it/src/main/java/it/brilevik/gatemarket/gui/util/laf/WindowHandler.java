package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Paints the title pane active or inactive as its window gains or loses the focus.
 */
class WindowHandler extends WindowAdapter {
    final UndecTitlePane pane;

    WindowHandler(UndecTitlePane pane) {
        this.pane = pane;
    }

    public void windowActivated(WindowEvent ev) {
        pane.setActive(true);
    }

    public void windowDeactivated(WindowEvent ev) {
        pane.setActive(false);
    }
}
