/*
 * Treats closing the window as firing the given action, which is called with a null event, so that
 * action must not rely on the event.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

class WindowCloseAdapter extends WindowAdapter {

    final Action action;
    final DualTablePane pane;

    WindowCloseAdapter(DualTablePane pane, Action action) {
        this.pane = pane;
        this.action = action;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        action.actionPerformed(null);
    }
}
