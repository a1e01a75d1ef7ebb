package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a snap view drops it, and its View-menu item, from the pricing frame.
 */
class PrcFrameWindowListener extends WindowAdapter {
    final PrcEtfFrame frame;

    PrcFrameWindowListener(PrcEtfFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.toolFrame.removeSnapFrame(frame.etf);
        frame.dispose();
    }
}
