/*
 * Resets the frame's firstShow flag to true each time the window is closed.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowListener extends WindowAdapter {
    final NotificationsToolFrame frame;
    FrameWindowListener(NotificationsToolFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void windowClosed(WindowEvent we) {
        frame.firstShow = true;
    }
}
