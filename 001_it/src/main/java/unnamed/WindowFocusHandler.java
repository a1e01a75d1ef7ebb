/*
 * Calls DockFrame.onDeskReady every time the window gains focus, not only the first time; losing
 * focus does nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler implements WindowFocusListener {
    final DockFrame dockFrame;

    WindowFocusHandler(DockFrame dockFrame) {
        super();
        this.dockFrame = dockFrame;
    }

    public void windowGainedFocus(WindowEvent evt) {
        this.dockFrame.onDeskReady();
    }

    public void windowLostFocus(WindowEvent evt) {
    }
}
