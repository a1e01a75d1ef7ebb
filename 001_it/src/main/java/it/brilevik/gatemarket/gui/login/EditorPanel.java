package it.brilevik.gatemarket.gui.login;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Keeps the startup progress window in front of the desk while it is shown.
 */
class EditorPanel extends FocusAdapter {

    final StartupProgressWindow progressWindow;

    EditorPanel(StartupProgressWindow window) {
        this.progressWindow = window;
    }

    public void focusLost(FocusEvent e) {
        if (progressWindow.isVisible())
            progressWindow.toFront();
    }
}
