/*
 * Routes Left, Tab and Shift+Tab presses to the pane with the scrollable table as first argument
 * and the locked table as second: Left and Shift+Tab call moveFocusBackward with true, plain Tab
 * calls moveFocus with false, and other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BackwardNavKeyListener extends KeyAdapter {

    final DualTablePane pane;

    BackwardNavKeyListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            pane.moveFocusBackward(pane.gScrollableTable, pane.gLockedTable, evt, true);
        } else if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (evt.isShiftDown()) {
                pane.moveFocusBackward(pane.gScrollableTable, pane.gLockedTable, evt, true);
            } else {
                pane.moveFocus(pane.gScrollableTable, pane.gLockedTable, evt, false);
            }
        }
    }
}
