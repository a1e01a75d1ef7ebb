/*
 * Handles a window-closing request by calling DockFrame.exit with the flags true, true and false.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener4 extends WindowAdapter {
    final DockFrame dockFrame;

    WindowCloseListener4(DockFrame dockFrame) {
        super();
        this.dockFrame = dockFrame;
    }

    public void windowClosing(WindowEvent evt) {
         this.dockFrame.exit(true, true, false);
    }
}
