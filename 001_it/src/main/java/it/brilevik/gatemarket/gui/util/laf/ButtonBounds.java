package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Rectangle;

/**
 * The place the title bar layout gives a button; its y tells whether it fits on the bar.
 */
class ButtonBounds extends Rectangle {
    final UndecTitlePane pane;

    ButtonBounds(UndecTitlePane pane, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.pane = pane;
    }
}
