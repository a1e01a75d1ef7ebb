/*
 * Routes Right, Tab and Shift+Tab presses to the pane with the locked table as first argument and
 * the scrollable table as second: Right and plain Tab call moveFocus with true, Shift+Tab calls
 * moveFocusBackward with false, and other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ForwardNavKeyListener extends KeyAdapter {

    final DualTablePane pane;

    ForwardNavKeyListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            pane.moveFocus(pane.gLockedTable, pane.gScrollableTable, evt, true);
        } else if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (evt.isShiftDown()) {
                pane.moveFocusBackward(pane.gLockedTable, pane.gScrollableTable, evt, false);
            } else {
                pane.moveFocus(pane.gLockedTable, pane.gScrollableTable, evt, true);
            }
        }
    }
}
